/*
 * Holds a knowledge tree id together with its subject name.
 */
package com.melsanor.kaoyan.entity.question

data class StudentSubjects(val knowledge_tree_id: String, val subject_name: String)

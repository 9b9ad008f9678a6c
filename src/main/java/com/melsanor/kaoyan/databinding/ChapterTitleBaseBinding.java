/*
 * Keeps the views of a chapter title layout, two guidelines and the chapter number text view, as
 * public final fields that the constructor fills right after the ViewDataBinding superclass
 * constructor runs.
 */
package com.melsanor.kaoyan.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

public abstract class ChapterTitleBaseBinding extends ViewDataBinding {
  public final Guideline guideline1;

  public final Guideline guideline2;

  public final TextView tvChapterNum;

  protected ChapterTitleBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline guideline1, Guideline guideline2, TextView tvChapterNum) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.tvChapterNum = tvChapterNum;
  }
}

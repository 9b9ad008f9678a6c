// Stands for the mapper that the data-binding compiler generates in an app module: the runtime
// (DataBindingUtil) creates androidx.databinding.DataBinderMapperImpl and asks it for every
// binding. No data-binding compiler runs in this build, so it is written here: it merges the
// app's own mapper, com.melsanor.kaoyan.DataBinderMapperImpl, and through it the dependencies
// that mapper lists. The app's mapper is named by its package, not referenced: the runtime loads
// <package>.DataBinderMapperImpl on the first lookup, so this class builds even while that
// mapper is still out of the build.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper("com.melsanor.kaoyan");
  }
}

// Stand-in for the class the data-binding compiler generates in the app module: DataBindingUtil
// loads it by this name; it merges the app module's mapper (com.tencent.gamehelper.pg), which
// collects the mappers of the other modules.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.tencent.gamehelper.pg.DataBinderMapperImpl());
  }
}

package androidx.databinding;

/**
 * The app's root mapper, which DataBindingUtil looks up by this name. It holds the app module's
 * mapper, and through its dependencies every module's.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.elsavia.tjcloudmeeting.DataBinderMapperImpl());
  }
}

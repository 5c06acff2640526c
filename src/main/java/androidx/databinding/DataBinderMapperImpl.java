package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by this name: it merges the app's layout mapper with the
 * mappers that one depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.belrizo.belrizo.DataBinderMapperImpl());
  }
}

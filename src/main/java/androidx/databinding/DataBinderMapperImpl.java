package androidx.databinding;

/**
 * The mapper DataBindingUtil loads. It adds the app's mapper, which brings in the adapters
 * library's mapper as its dependency.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.talsatra.vpnclient.DataBinderMapperImpl());
  }
}

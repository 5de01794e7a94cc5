/*
 * Registers the app module's generated mapper with the merged binding mapper.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.zalravia.DataBinderMapperImpl());
  }
}

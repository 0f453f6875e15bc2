package androidx.databinding;

/**
 * The mapper DataBindingUtil instantiates by this name (the data-binding compiler would generate
 * it): it hands the app's layouts to the app's own mapper, which brings in its dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.syvorio.nfmiddle.client.DataBinderMapperImpl());
    }
}

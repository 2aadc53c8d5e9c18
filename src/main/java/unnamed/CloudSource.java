/*
 * Cloud kind of data source that reports itself as not remote by default.
 */
package unnamed;

public interface CloudSource
extends DataSource {
    
    @Override
    public default boolean isRemote() {
        return false;
    }

    @Override
    public default SourceKind getKind() {
        return SourceKind.CLOUD;
    }
}

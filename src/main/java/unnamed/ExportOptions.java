package unnamed;

/**
 * Holds no fields, so an instance carries no export options of its own.
 */
public class ExportOptions {
}

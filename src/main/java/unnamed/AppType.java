package unnamed;

public enum AppType {
    MYSURVEYADMIN("mysurveyadmin");

    private final String fileName;

    AppType(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() { return fileName; }
}

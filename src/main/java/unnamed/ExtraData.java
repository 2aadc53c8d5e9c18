package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Path;

/** The slider ranges of a task's view transform (pan x/y/z, roll, tilt, zoom), stored with the task. */
public class ExtraData {

    public SliderRange xRange = new SliderRange();
    public SliderRange yRange = new SliderRange();
    public SliderRange zRange = new SliderRange();
    public SliderRange rollRange = new SliderRange();
    public SliderRange tiltRange = new SliderRange();
    public SliderRange zoomRange = new SliderRange();

    private SliderRange[] ranges() {
        return new SliderRange[] { xRange, yRange, zRange, rollRange, tiltRange, zoomRange };
    }

    /** Writes the ranges as stored in a project file. */
    public void writeData(DataOutputStream dos, String prefix, boolean projectActive, Path auxFile) throws IOException {
        writeToStream(dos, prefix, projectActive, auxFile);
    }

    /** Writes the ranges: per range valid, visible, label, min, max and tick spacing. */
    public void writeToStream(DataOutputStream dos, String prefix, boolean projectActive, Path auxFile) throws IOException {
        for (SliderRange r : ranges()) {
            dos.writeBoolean(r.valid);
            dos.writeBoolean(r.visible);
            dos.writeUTF(r.label != null ? r.label : "");
            dos.writeDouble(r.min);
            dos.writeDouble(r.max);
            dos.writeDouble(r.tickSpacing);
        }
    }

    public void readFromStream(DataInputStream dis, String prefix) throws IOException {
        for (SliderRange r : ranges()) {
            r.valid = dis.readBoolean();
            r.visible = dis.readBoolean();
            r.label = dis.readUTF();
            r.min = dis.readDouble();
            r.max = dis.readDouble();
            r.tickSpacing = dis.readDouble();
        }
    }
}

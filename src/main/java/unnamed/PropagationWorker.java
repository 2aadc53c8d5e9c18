/*
 * Builds a new shape from the application items around a reference point and, when it fits, joins
 * it to the nearer end of a track. The join point is the intersection of the two end segments, or
 * for nearly parallel segments the new shape's far end. After editing the track path it rebuilds
 * the track, attaches a chain to the target and commits. The Group2 values the attach step puts in
 * the result map are completed. The outcome is then dispatched as a ScanReport, with progress set
 * to 100 at the end.
 */
package unnamed;

import geometry.Matrix42;
import geometry.MutableVector3;
import geometry.Point32;
import geometry.Point33;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class PropagationWorker extends ProgressWorker {

    /**
     * The track whose end nearest the reference point is moved to meet the new shape.
     */
    final Component2 track;
    private final Project project;
    private final Component2 target;
    private final Point32 reference;
    /**
     * limit and useFlag are passed unchanged to both ShapeFactory.createShape and
     * ChainAttacher.attach.
     */
    private final int limit;
    private final boolean useFlag;
    /**
     * Four entries: 2 is the panel caption, 1 the label of an inserted path point, and 3 and 0 the
     * texts assigned to additional on failure and success.
     */
    private static final String[] strings;

    static {
        String[] decoded = new String[4];
        int count = 0;
        String packed = "Q\021Q4[H)u\nQ*\032E'h\r[ \032J&e\020\bk\026P'NF'o";
        int packedLength = "Q\021Q4[H)u\nQ*\032E'h\r[ \032J&e\020\bk\026P'NF'o".length();
        // The same segment scheme as the other workers: 23 chars first, then a length char before
        // each later segment.
        char partLength = '\u0017';
        int pos = -1;
        int key = 25;
        boolean lastBlock = false;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 24;
                        break;
                    case 1:
                        mask = 122;
                        break;
                    case 2:
                        mask = 39;
                        break;
                    case 3:
                        mask = 93;
                        break;
                    case 4:
                        mask = 35;
                        break;
                    case 5:
                        mask = 54;
                        break;
                    default:
                        mask = 81;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += partLength) < packedLength) {
                partLength = packed.charAt(pos);
                continue;
            }
            if (lastBlock) {
                strings = decoded;
                break;
            }
            // The second block is decoded with another key
            packed = "A\001A$KX9e\032@3\n^4~\035It^M9r\030)_\034\016'B^(tSM;_S<1\021Kt@P1\u007f\026Jt^Pxe\033Kt^M9r\030\0161D[";
            packedLength = "A\001A$KX9e\032@3\n^4~\035It^M9r\030)_\034\016'B^(tSM;_S<1\021Kt@P1\u007f\026Jt^Pxe\033Kt^M9r\030\0161D[".length();
            partLength = '\u0017';
            pos = -1;
            key = 9;
            lastBlock = true;
        }
    }

    PropagationWorker(Component2 track, Point32 reference, Project project, boolean useFlag, int limit, Component2 target) {
        super();
        this.track = track;
        this.reference = reference;
        this.project = project;
        this.useFlag = useFlag;
        this.limit = limit;
        this.target = target;
    }

    @Override
    public Integer doInBackground() {
        // Read before the work starts; whether it is null changes the group loop and the report
        // status below.
        int[] flags = StateFlags.current();
        super.doInBackground();
        setProgress(0);

        if (this.panel != null) {
            this.panel.configure(true, false, true, strings[2], 0);
        }

        // Filled by ChainAttacher.attach; its values are Group2 instances.
        Map retMap = new HashMap<>();

        // The project root's documents are passed only when the project has a root; a null result
        // skips the whole join.
        PlanarModel cable = ShapeFactory.createShape((List) AppContext4.getItems(), null, reference, project, useFlag, limit,
                Defaults2.lowerBound, Defaults2.upperBound, Defaults2.tolerance, true, project, project.getRoot() != null ? project.getRoot().getDocuments() : null, 2);

        boolean addFinalComponent = false;
        if (cable != null) {
            // Half the new shape's width, checked against the full track width by
            // CandidateSearch.fits.
            double hWidth = 0.5 * cable.getWidth(false);
            cable.update(false);
            Point33 last = cable.getPoint(0, false);
            Point33 another = cable.getPoint(1, false);
            double Q = track.getWidth(false);
            Point33 first = track.getPoint(0, false);
            Point33 second = track.getPoint(1, false);
            // The end segments use the first two and last two track points, so the track needs at
            // least two points.
            Point33 end = track.getPoint(track.getPointCount() - 1, false);
            Point33 beforeEnd = track.getPoint(track.getPointCount() - 2, false);
            MutableVector3 firstDelta = Geom.vectorBetween(second, first);
            MutableVector3 lastDelta = Geom.vectorBetween(beforeEnd, end);
            // Index of the track end nearest to the reference point
            int trackRear = Geom.distanceTo(first, reference) < Geom.distanceTo(end, reference) ? 0 : track.getPointCount() - 1;
            // On equal distances the last track point is chosen.
            Point33 trackStation = trackRear == 0 ? first : end;
            // On equal distances index 1 of the new shape is chosen.
            int nRear = Geom.distance(last, trackStation) < Geom.distance(another, trackStation) ? 0 : 1;
            // n0 is the end of the new shape nearest to the track end, n1 the other one
            Point33 n0 = nRear == 0 ? last : another;
            Point33 n1 = nRear == 0 ? another : last;
            MutableVector3 nSeg = Geom.vectorBetween(n0, n1);
            MutableVector3 trackSeg = trackRear == 0 ? firstDelta : lastDelta;

            boolean parallelPass = false;
            boolean interrupted = CandidateSearch.fits(Q, hWidth);
            // Join tolerance scales with the track width: snapFactor 1 and width 2 give 3 × 1 × 2
            // = 6.
            double Y = 3.0 * Defaults2.snapFactor;
            double lThresh = Y * Q;
            // An absolute value below 0.9 takes the intersection branch; 0.9 and above counts as
            // nearly parallel.
            double angle = Geom.cosine(trackSeg, nSeg);
            Point33 clarified = null;
            boolean inRange;
            if (Math.abs(angle) < 0.9) {
                // Not parallel: join the segments through their intersection
                clarified = Geom.intersect(trackStation, trackSeg, n0, nSeg, false);
                double d0 = Geom.distanceToLine(clarified, trackStation, trackSeg);
                double d1 = Geom.distanceToLine(clarified, n0, nSeg);
                // The intersection is accepted only if it lies within lThresh of both segment
                // lines.
                inRange = d0 < lThresh && d1 < lThresh;
            } else {
                // Nearly parallel: accepted when n0 lies within lThresh of the track's end-segment
                // line.
                parallelPass = Geom.distanceToLine(n0, trackStation, trackSeg) < lThresh;
                inRange = parallelPass;
            }

            // Joining needs both the width fit and the range check.
            addFinalComponent = interrupted && inRange;

            if (addFinalComponent) {
                Matrix42 projMatTrack = track.getTrackMatrix(), projMatTag = track.getTagMatrix();
                if (parallelPass) {
                    // In the parallel case the track end moves straight to n1 and no point is
                    // added.
                    Component2.pathOf(track).moveTo(trackRear, new Point32(n1), projMatTrack,
                            projMatTag, Component2.settingsOf(track), Component2.optionsOf(track),
                            Component2.flagsOf(track), Component2.limitsOf(track));
                } else if (clarified != null) {
                    Component2.pathOf(track).moveTo(trackRear, new Point32(clarified), projMatTrack,
                            projMatTag, Component2.settingsOf(track), Component2.optionsOf(track),
                            Component2.flagsOf(track), Component2.limitsOf(track));

                    // At the start n is 0, so n1 goes before the moved first point; at the end n
                    // equals the point count, so n1 is appended. Either way n1 becomes the new
                    // outermost point.
                    int n = trackRear == 0 ? 0 : trackRear + 1;

                    Component2.pathOf(track).insertAt(n);
                    Component2.pathOf(track).setAt(n, strings[1], new Point32(n1), projMatTrack, null);
                }
                // The track must be rebuilt and refreshed after the path edits and before the
                // chain is attached to target.
                track.rebuild();
                track.refresh();
                List items = AppContext4.getItems();

                // A debug dump path is passed only in debug mode; otherwise attach gets null.
                Path dumpPath = DeviceFlags.DebugMode.isEnabled() ? Paths.get(project.getConfig().getDebugPath()) : null;
                RangeFilter satellite = new RangeFilter(Defaults2.lowerBound, Defaults2.upperBound, Defaults2.tolerance);
                List models = new ArrayList<>();
                // The two booleans after true follow trackRear: the first is true when the track
                // start was joined, the second when the end was.
                ChainAttacher.attach(target, models, items, useFlag, limit, dumpPath, satellite, retMap, 2,
                        true, (trackRear == 0), trackRear != 0, this.panel);
                track.commit();
            }
        }

        // Completes the non-null Group2 values gathered in retMap by the attach step.
        Iterator iterator = retMap.entrySet().iterator();
        boolean checkNext = flags != null;
        while (!checkNext || iterator.hasNext()) {
            Group2 group = (Group2) ((Map.Entry) iterator.next()).getValue();
            if (group != null) {
                group.complete();
            }
            checkNext = true;
        }

        final ScanReport report = new ScanReport();

        report.setPhase(Phase.PROPAG);
        String additional = "";
        // Failure is set first; success overwrites it when the join happened or flags is null.
        if (!addFinalComponent) {
            report.setStatus(Status.DONE_FAIL);
            additional = strings[3];
        }
        if (addFinalComponent || flags == null) {
            report.setStatus(Status.DONE_SUCCESS);
            report.setLabel(target.getLabel());
            // The index of target's last point, for example 9 for a target with 10 points.
            report.setLastIndex(target.getPointCount() - 1);
            additional = strings[0];
        }
        Dispatcher.dispatch(new Submission(report));
        setProgress(Math.min(100, 100));
        if (this.panel != null) {
            this.panel.setRunning(false);
        }
        // Always returns null; the result is reported only through the dispatched report.
        return null;
    }
}

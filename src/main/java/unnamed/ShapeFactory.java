/*
 * Fits cylinder models to collected point entries and places them in a project tree.
 * buildFromRequest, createShape and createItem fill a GridHolder with start, end or origin points,
 * flags and radius range, then call buildCylinder. buildCylinder runs searchShapeFallback, which
 * samples search points, chains candidate circles, collects probe entries and refits while
 * marching contours; when the holder's selected flag is set it also runs refineEndsFallback to
 * extend each end. createItem can turn the model into a Component2 group through groupCylinder. A
 * Map<Group2, Group2> is passed down to every Collector and CandidateSearch call, and the static
 * initializer fills the strings table used for log texts and info keys.
 */
package unnamed;

import geometry.Coordinates;
import geometry.Point32;
import geometry.Point33;
import geometry.Vector3;
import geometry.VectorLike;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.jogamp.vecmath.Tuple3d;

/**
 * Every member is static. The strings array read by the log calls and info keys is set by the
 * static initializer at the bottom, which runs when the class is first initialised, before any of
 * these methods execute.
 */
public class ShapeFactory {

    /**
     * Builds or refits a cylinder in one call. When inputModel is non-null it is refitted in
     * place: buildCylinder receives it as i, and reload is true. When it is null, a new model is
     * returned, and because reload is then false, buildCylinder does not insert it itself. The
     * model's visible, locked and expanded flags fill buildCylinder's last three boolean
     * parameters, which are false for a new model.
     */
    public static PlanarModel createShape(List<Flags2> filters,
                                          PlanarModel inputModel,
                                          Point32 startPoint,
                                          Project project,
                                          boolean axisMode,
                                          int autoAxisSize,
                                          boolean adaptiveBandMode,
                                          double seedSpacingMultiplier,
                                          double resolution,
                                          boolean planeMode,
                                          Project debugProject,
                                          Context context,
                                          int depth) {
        // The three constructor arguments fill the same slots that buildFromRequest fills with
        // Defaults2.rangeEnabled, rangeMin and rangeMax, in the order it later passes to
        // k.range.configure.
        GridHolder park = new GridHolder(adaptiveBandMode, seedSpacingMultiplier, resolution);
        park.setBase(startPoint, project);
        park.hint = null;
        // selected decides end handling in buildCylinder. When it is true, the fitted ends are not
        // trimmed to the start and end points but extended by refineEndsFallback.
        park.selected = planeMode;
        park.addFlags(filters);

        // Debug
        park.debugPath = CheckStatus.DebugMode.isEnabled() ? Paths.get(debugProject.getCounter().getPath()) : null;

        // Detection
        Map<Group2, Group2> cache = new HashMap<>();
        // The cache starts empty and goes to every collection and candidate search below. Argument
        // order matters here: axisMode fills the validate slot, autoAxisSize fills the int
        // autoAxis slot, reload is true only for an existing model, and the literal true fills
        // buildCylinder's axisMode slot.
        PlanarModel i = buildCylinder(inputModel,
                park,
                null,
                axisMode,
                autoAxisSize,
                inputModel != null,
                context,
                cache,
                depth,
                true,
                inputModel != null ? inputModel.isVisible() : false,
                inputModel != null ? inputModel.isLocked() : false,
                inputModel != null ? inputModel.isExpanded() : false);

        // Cleanup
        for (Map.Entry<Group2, Group2> entry : cache.entrySet()) {
            // Release walks the map's values, not its keys, and values that are null are skipped.
            // This cleanup runs whether the build returned a model or null.
            Group2 group = entry.getValue();
            if (group != null) group.release();
        }

        // The result is null when the search found nothing, the run was cancelled, end refinement
        // failed, or inputModel belongs to a different project than the resolved context.
        return i;
    }

    /**
     * Finds one cylinder near the holder's points and returns it as a SearchResult holding a
     * finished PlanarModel, its end points and the chosen fit, or returns null. The steps run in
     * order: sample search points, find a candidate circle at each, chain the candidates, try a
     * direct fit between the chain ends, collect entries inside a probe shape, march the contour
     * while refitting, then check coverage and the residuals of the search points. angularRes sets
     * the probe size. searchShapeFallback repeats the same steps.
     */
    public static SearchResult searchShape(GridHolder park, List<AbstractTool> tools, boolean planeMode, int autoAxisSize, Context pickList,
                                           double angularRes, double minRadius, double maxRadius, double resolution,
                                           Map<Group2, Group2> map, int depth) {
        // Parameter defaults
        double threshold = 0.01;

        Project project = pickList != null ? pickList.getProject() : null;
        Counter3 counter = project != null ? project.getCounter() : null;
        DocumentRoot root = project != null ? project.getRoot() : null;

        // Line sampling and endpoint-based probes both need start and end; having only one of them
        // counts as having no start.
        boolean hasStart = park.start != null && park.end != null;
        Anchor anchor = null;

        // Rotation axis from the configured bounds
        Vector3[] rotationAxes = null;
        // A bounds value pins the candidate search to a single rotation axis. With no bounds,
        // rotationAxes stays null and is passed on as null.
        if (park.bounds != null) {
            Vector3 axis = AppContext4.resolveVector(park.bounds, park.anchor, project);
            Geom.tryNormalize(axis);
            rotationAxes = new Vector3[]{axis};
        }

        // Build line search points
        Point32[] searchPoints = null;

        Point32 start = hasStart ? AppContext4.resolvePoint(park.start, park.handle, project) : null;
        Point32 end = hasStart ? AppContext4.resolvePoint(park.end, park.cursor, project) : null;
        Vector3 searchDirection = hasStart ? Geom.direction(start, end) : null;

        // An origin takes precedence. The line is sampled only when no origin is set, both start
        // and end exist, and they give a direction.
        if (park.getOrigin() == null && hasStart && searchDirection != null) {
            double d = Geom.distance(start, end);
            int safetyLimit = Defaults2.maxSearchPoints;
            // Samples are spaced no wider than resolution, capped by maxSearchPoints, and include
            // both ends. Example: d = 1.0 and resolution = 0.25 give 1 + 4 = 5 samples at 0, 0.25,
            // 0.5, 0.75 and 1.0. When d is below resolution there is a single sample, so only
            // start is searched. The float cast happens before the division and truncation.
            int samples = Math.min(1 + (int) ((float) d / resolution), safetyLimit);
            // The conditional avoids dividing by zero when there is a single sample. Under the
            // cap, the step grows beyond resolution: d = 1.0 capped at 3 samples gives a step of
            // 0.5.
            double step = (samples == 1) ? 0.0 : d / (samples - 1);
            searchPoints = new Point32[samples];
            for (int i = 0; i < samples; i++) {
                searchPoints[i] = Geom.pointAlong(start, searchDirection, i * step);
            }
        } else if (park.getOrigin() != null) {
            // An origin gives a single search point, resolved together with its offset.
            searchPoints = new Point32[]{
                    AppContext4.resolvePoint(park.getOrigin(), park.getOffset(), project)
            };
        } else if (hasStart) {
            // Start and end are both set but give no direction, so only the start is searched.
            searchPoints = new Point32[]{start};
        }

        // There is nothing to search from: no origin and no start/end pair.
        if (searchPoints == null) {
            Log.logger.debug(strings[49]);
            return null;
        }

        // Candidate search at every search point
        Candidate[] candidates = new Candidate[searchPoints.length];
        Point32 searchPoint = null;
        Point32 startPoint = null;
        Point32 endPoint = null;
        Vector3 axisDirection = null;
        double radius = 0.0;
        // The debug file receives a header line before the per-point searches append their own
        // output, each under a label built from the point index.
        if (park.debugPath != null) Checks.appendLine(park.debugPath, strings[22], true);
        Log.logger.debug(strings[48] + searchPoints.length + "");

        for (int i = 0; i < searchPoints.length; i++) {
            // Cancellation is checked before each point's search, so a long line of points can be
            // abandoned between searches; the method then returns null.
            if (ProgressPanel.wasCancelled(park.progress)) return null;
            candidates[i] = CandidateSearch.search(searchPoints[i],
                    rotationAxes,
                    angularRes,
                    minRadius,
                    maxRadius,
                    park.range,
                    project,
                    park.getFlagList(),
                    tools,
                    planeMode,
                    autoAxisSize,
                    park.debugPath,
                    strings[3] + i,
                    true,
                    map,
                    depth);
        }

        // Chain the candidates
        List<Integer> chain = Builder.buildChains(candidates);
        // buildChains returns indices into candidates, and each index links back to the search
        // point it came from. The first index is treated as the best candidate, and the last index
        // marks the far end of the axis.
        if (!Checks.isEmpty(chain)) {
            int bestIndex = chain.get(0);
            Candidate bestCandidate = candidates[bestIndex];
            // A chain index that points at an empty slot aborts the search.
            if (bestCandidate == null) {
                Log.logger.error(strings[42]);
                return null;
            }
            startPoint = new Point32(bestCandidate.x(), bestCandidate.y(), bestCandidate.z());
            radius = bestCandidate.radius;
            searchPoint = searchPoints[bestIndex];

            // With one chained candidate, its own direction gives the axis and endPoint stays
            // null. With several, the axis runs from the first candidate's centre to the last
            // candidate's centre.
            if (chain.size() == 1) {
                Log.logger.debug(strings[70]);
                axisDirection = new Vector3(bestCandidate.direction().toVector());
                axisDirection.normalize();
            } else {
                Candidate last = candidates[chain.get(chain.size() - 1)];
                endPoint = new Point32(last.x(), last.y(), last.z());
                axisDirection = Geom.direction(startPoint, endPoint);
                // With user endpoints, the whole span between the chain ends is fitted at once,
                // seeded with the mean candidate radius. Example: radii 0.10, 0.12 and 0.14 give
                // 0.12. A successful fit is returned straight away, skipping the probe and the
                // contour march.
                if (hasStart) {
                    double radiusSum = 0.0;
                    for (int idx : chain) radiusSum += candidates[idx].radius;
                    SearchResult between = fitCylinderBetween(startPoint, endPoint, radiusSum / chain.size(), project, park.getFlagList(), tools, planeMode, autoAxisSize, map, depth);
                    if (between != null) {
                        between.anchor = null;
                        return between;
                    }
                }
            }
        }

        // Probe shape: a cylinder along the candidate axis, else a sphere at the search point
        double searchRadius = 0.2 * angularRes;
        // Probe sizes scale with angularRes. For angularRes = 1.0, searchRadius is 0.2 and halfRes
        // is 0.1; halfRes serves both as the sphere radius and as the radius for seeding the
        // contour.
        double halfRes = 0.5 * searchRadius;
        Point32 searchWorkPoint0 = null;
        Point32 searchWorkPoint1 = null;
        double fitRadius = 0.0;

        Entity2 probe = null;

        // The cylinder probe needs a chained candidate. If the chain was empty, startPoint is null
        // and the sphere branch runs instead.
        if (startPoint != null && axisDirection != null && searchPoint != null) {
            Log.logger.debug(strings[24]);
            Log.logger.debug(strings[94] + startPoint);
            Log.logger.debug(strings[14] + axisDirection);
            Log.logger.debug(strings[10] + radius);

            // The work points span one resolution centred on the candidate and seed the first
            // refineFit call. fitRadius starts at the candidate's radius.
            searchWorkPoint0 = Geom.pointAlong(startPoint, axisDirection, -resolution / 2.0);
            searchWorkPoint1 = Geom.pointAlong(startPoint, axisDirection, resolution / 2.0);
            fitRadius = radius;

            PlanarModel cylinder = new PlanarModel(null, project);
            Point32 w0;
            Point32 w1;
            // With user endpoints, the probe runs along the candidate axis between offsets r0 and
            // r1. These are the projections on the axis of the difference between the candidate
            // centre and each endpoint, so the probe covers the picked span rather than a fixed
            // length.
            if (hasStart) {
                double r0 = Geom.dot(Geom.difference(startPoint, start), axisDirection);
                double r1 = Geom.dot(Geom.difference(startPoint, end), axisDirection);
                w0 = Geom.pointAlong(startPoint, axisDirection, r0);
                w1 = Geom.pointAlong(startPoint, axisDirection, r1);
            } else {
                // Without endpoints, the probe is angularRes long and centred on the candidate.
                w0 = Geom.pointAlong(startPoint, axisDirection, -angularRes / 2.0);
                w1 = Geom.pointAlong(startPoint, axisDirection, angularRes / 2.0);
            }
            // A radius 20% above the candidate's leaves room for entries that sit slightly outside
            // the estimated surface. Example: a candidate radius of 0.05 gives a probe radius of
            // 0.06.
            cylinder.setShape(w0, w1, 1.2 * radius);
            probe = cylinder;
        } else {
            Log.logger.debug(strings[37] + searchRadius + "");
            // The sphere is centred on the first search point, and searchPoint is set to that
            // point so the contour march below has a seed.
            searchPoint = searchPoints[0];
            Sphere2 sphere = new Sphere2(null, project);
            sphere.setCenter(searchPoint, project, false);
            sphere.setRadius(halfRes, false);
            probe = sphere;
        }

        if (probe == null) return null;
        probe.finish();
        probe.setName(strings[84], false);

        // Collect the entries inside the probe shape
        List<ImportEntry> que = new ArrayList<>();
        que.add(new ImportEntry(probe));
        // Collector gathers the entries selected by the probe under the holder's flags and the
        // given tools. The shared map goes with the call, as it does with every other collection
        // in this class.
        List<Entry> entries = Collector.collect(que,
                park.getFlagList(),
                tools,
                project,
                depth,
                planeMode,
                autoAxisSize,
                null,
                0,
                Node2::new,
                map);

        Log.logger.debug(strings[50] + (entries != null ? entries.size() : 0));
        // No entries inside the probe means there is nothing to fit.
        if (Checks.isEmpty(entries)) {
            Log.logger.debug(strings[79]);
            return null;
        }

        // The Cluster over the collected entries serves the contour lookup. findContour is seeded
        // at the search point with halfRes as its radius argument, and a null result ends the
        // search.
        Cluster cluster = new Cluster(100, 0.01f, entries, project);

        // Contour march from the search point
        Matcher2 contour = cluster.findContour(searchPoint.x, searchPoint.y, searchPoint.z, halfRes);
        if (contour == null) {
            Log.logger.debug(strings[8]);
            return null;
        }
        // The iterator walks outward from the seed contour in batches, and the loop below feeds
        // their entries into ever larger fits.
        ContourIterator marcher = new ContourIterator(cluster, contour);

        // lm goes to refineFit as the previous step and is replaced by each accepted step, so
        // later fits are measured against the latest accepted one.
        SearchResult lm = new SearchResult();
        Point32 fitPoint0 = null;
        Point32 fitPoint1 = null;
        Labels firstFit = null;
        Labels bestFit = null;
        Labels newFit = null;
        int spans = 0;
        int bestSpan = 0;
        boolean isDone = false;
        boolean hitLimit = false;

        // buffer and allEntries receive the same batches. refineFit fits allEntries, and it
        // projects the points in buffer to set the length of the new axis.
        DataFilter buffer = new DataFilter();
        List<Entry> allEntries = new ArrayList<>();
        List<Entry> batch = new ArrayList<>();
        List<Matcher2> visited = new ArrayList<>();
        // k counts fit attempts, including the ones refineFit rejects, and it drives the stop
        // tests.
        int k = 0;

        while (!isDone) {
            if (ProgressPanel.wasCancelled(park.progress)) return null;

            // Each call asks for up to marchBatchSize contours.
            List<Matcher2> marches = marcher.nextBatch(Defaults2.marchBatchSize);

            // The loop ends as soon as the iterator reports done, and contours returned by that
            // same call are not added to the batch.
            if (marcher.isDone()) {
                isDone = true;
                break;
            }

            if (marches != null) {
                visited.addAll(marches);
                for (Matcher2 m : marches) {
                    List<Entry> contours = m.getEntries();
                    if (contours != null) {
                        batch.addAll(contours);
                    }
                }
            }

            // The test added > spans + batchPointCount is the same as batch.size() >
            // batchPointCount. The batch therefore keeps growing over rounds until it passes
            // batchPointCount, and spans then becomes the running total. Example: with
            // batchPointCount 200 and 80 entries per round, a fit runs on the third round with 240
            // entries.
            int added = spans + batch.size();
            if (added > spans + Defaults2.batchPointCount) {
                spans = added;

                allEntries.addAll(batch);
                buffer.addAll(batch);
                batch.clear();

                k += 1;
                // Each attempt fits all entries gathered so far, starting from the previous
                // endpoints and radius. It is returned only if its error beats lm's fit and its
                // radius lies strictly inside the range.
                SearchResult step = refineFit(allEntries, buffer,
                        searchWorkPoint0, searchWorkPoint1,
                        fitRadius,
                        park.range.getLower(),
                        park.range.getUpper(),
                        resolution,
                        lm);
                // A rejected fit keeps the accumulated entries and skips the stop checks below, so
                // the march continues to the next batch or until the iterator ends.
                if (step == null) continue;

                newFit = step.fit;
                fitPoint0 = step.startPoint;
                fitPoint1 = step.endPoint;
                lm = step;

                // The first accepted fit sets bestSpan. Because refineFit only returns fits with
                // lower error than lm.fit, and lm is every accepted step, each later accepted step
                // also becomes bestFit.
                if (firstFit == null) {
                    firstFit = newFit;
                    bestFit = firstFit;
                    bestSpan = k;
                } else if (newFit.getError() < bestFit.getError()) {
                    bestFit = newFit;
                }

                // The next attempt starts from this fit's endpoints, with its fifth parameter as
                // the radius, narrowed to float.
                searchWorkPoint0 = fitPoint0;
                searchWorkPoint1 = fitPoint1;
                fitRadius = (float) newFit.getParams()[4];

                // bestSpan is set only once, so the march stops after extraSpans further attempts
                // beyond the first accepted fit, or at maxSpans. Example: a first fit at k = 2 and
                // extraSpans = 3 stop the loop at the next accepted fit with k of 6 or more.
                boolean canStartAccept = k > bestSpan + Defaults2.extraSpans ||
                        k >= Defaults2.maxSpans;
                if (canStartAccept) {
                    hitLimit = true;
                    isDone = true;
                    break;
                }
            }

            // This also ends the loop once k passes maxSpans, on any round that reaches this test.
            if (hitLimit || k > Defaults2.maxSpans) {
                isDone = true;
                break;
            }
        }

        // This fallback runs when no refit was accepted but a cylinder probe set work points. It
        // fits once over all probe entries and flags only the entries whose projection on the work
        // axis lies strictly between 0 and its length. Example: for length 0.5, a projection of
        // 0.2 gets 1, while -0.1 or 0.6 get 0. With the sphere probe the work points stay null,
        // refineFit never returns a fit, and the method reaches its final null.
        if (bestFit == null && searchWorkPoint0 != null && searchWorkPoint1 != null) {
            allEntries = entries;
            fitPoint0 = new Point32(searchWorkPoint0);
            fitPoint1 = new Point32(searchWorkPoint1);
            bestFit = new LeastSquaresSurface();
            bestFit.setParams(LeastSquaresSurface.computeParams(fitPoint0, fitPoint1, fitRadius));
            Vector3 n = Geom.direction(fitPoint0, fitPoint1);
            double length = Geom.distance(fitPoint0, fitPoint1);
            short[] flags = new short[allEntries.size()];
            for (int i = 0; i < allEntries.size(); i++) {
                Entry p = allEntries.get(i);
                Point33 pw = p.getPoint();
                double dot = Geom.dotComponents(pw.x - searchWorkPoint0.x, pw.y - searchWorkPoint0.y, pw.z - searchWorkPoint0.z, n.x, n.y, n.z);
                flags[i] = (dot > 0.0 && dot < length) ? (short) 1 : (short) 0;
            }
            double[] weights = new double[allEntries.size()];

            // fitUnweighted runs the least-squares fit with these flags, and a NaN error rejects
            // the result.
            bestFit.fitUnweighted(allEntries, flags);
            if (Double.isNaN(bestFit.getError())) {
                Log.logger.debug(strings[39] + bestFit.getError());
                return null;
            }
            Log.logger.debug(strings[40]);
        }

        // fitPoint0 and fitPoint1 are set either by an accepted refineFit step or by the fallback
        // above, and both paths also set bestFit.
        if (fitPoint0 != null && fitPoint1 != null) {
            // The model is first shaped from the endpoints and the fitted radius, then applyFit
            // applies the full parameter set. The endpoints and diameter used below are read back
            // from the model rather than taken from the fit points.
            PlanarModel fitted = new PlanarModel(null, project);
            double[] params = bestFit.getParams();
            fitted.setShape(fitPoint0, fitPoint1, (float) params[4]);
            fitted.applyFit(params, fitPoint0, fitPoint1);

            Point32 axisStart = fitted.getEndPoint(0, false);
            Point32 axisEnd = fitted.getEndPoint(1, false);
            double cylinderRadius = 0.5 * fitted.getDiameter(false);
            double overlap = 0.05;
            double spacingSquared = Defaults2.pointSpacing * Defaults2.pointSpacing;
            // area estimates how many entries a fully sampled surface would hold at pointSpacing:
            // the lateral area 2πrL divided by the spacing squared. Example: r = 0.05, L = 1 and
            // spacing 0.01 give about 3141, so at least 5% (157 entries) must lie within
            // inlierDistance of the surface. If area truncates to 0, the division gives Infinity
            // or NaN, and neither is below overlap.
            int area = (int) (2.0 * Math.PI * cylinderRadius * fitted.getLength(false) / spacingSquared);
            int count = 0;

            // Count the entries close to the fitted surface
            for (Entry entry : allEntries) {
                if (Math.abs(fitted.distanceToPoint(entry.getCenter())) < Defaults2.inlierDistance) {
                    count++;
                }
            }
            double percentage = (double) count / area;
            if (percentage < overlap) {
                Log.logger.debug(strings[43]);
                return null;
            }

            // Every search point must lie on the fitted surface within threshold, which is 0.01. A
            // single point with a residual such as 0.02 rejects the whole result, which ties the
            // cylinder to its search points.
            for (Point32 p1 : searchPoints) {
                double residual = LeastSquaresSurface.residual(
                        p1.x, p1.y, p1.z,
                        axisStart.x, axisStart.y, axisStart.z,
                        axisEnd.x, axisEnd.y, axisEnd.z,
                        cylinderRadius);
                if (Math.abs(residual) > threshold) {
                    Log.logger.debug(strings[99] + residual + strings[60]);
                    return null;
                }
            }

            double diameter = bestFit.getParams()[4];
            Log.logger.debug(strings[33] + (float) diameter + strings[72] + bestFit.getError());

            Vector3 axis = fitted.getAxis(false);
            Log.logger.debug(strings[97] + axis);

            // This is a final refit over all entries along the model's own axis, from fitPoint0
            // over the model's length, starting at half the diameter with no side flags. bestFit
            // is replaced unconditionally. The model takes the new parameters only when the error
            // is below maxFitError and the radius lies in the holder's range, so the returned fit
            // can be one the model did not apply.
            if (Geom.tryNormalize(axis) && !Checks.isEmpty(allEntries)) {
                Log.logger.debug(strings[11] + axis + strings[29] + bestFit.getError());
                Point32 corner = Geom.pointAlong(fitPoint0, axis, fitted.getLength(false));
                bestFit.getError();
                bestFit = fitSurface(fitPoint0,
                        corner,
                        0.5F * fitted.getDiameter(false),
                        allEntries,
                        false);
                double r1 = bestFit.getParams()[4];
                if (bestFit != null && bestFit.getError() < Defaults2.maxFitError &&
                        park.range.isInRange(r1)) {
                    fitted.applyFit(bestFit.getParams(), fitPoint0, fitPoint1);
                    Log.logger.debug(strings[80] + bestFit.getError());
                }
            }

            // The finished model, its endpoints and the fit are returned together, and anchor is
            // still null at this point.
            fitted.finish();
            lm = new SearchResult();
            lm.startPoint = fitPoint0;
            lm.endPoint = fitPoint1;
            lm.cable = fitted;
            lm.anchor = anchor;
            lm.fit = bestFit;

            return lm;
        }

        return null;
    }

    /**
     * Fits one cylinder between two fixed points. A probe 10% wider than radius selects the
     * entries, only entries projecting strictly between p0 and p1 are flagged, and the fit starts
     * from computeParams for these points and radius. The result keeps p0 and p1 as its endpoints
     * and takes only the radius from the fit. It is null when no entries are found, or when the
     * error is NaN or exceeds maxFitError.
     */
    public static SearchResult fitCylinderBetween(Point32 p0, Point32 p1, double radius, Project project, List<Flags2> filters, List<AbstractTool> tools, boolean planeMode, int autoAxisSize, Map<Group2, Group2> map, int depth) {
        PlanarModel probe = new PlanarModel(null, project);
        probe.setShape(p0, p1, 1.1 * radius);
        probe.finish();
        probe.setName(strings[106], false);

        Vector3 dir = Geom.direction(p0, p1);
        List<ImportEntry> que = new ArrayList<>();
        que.add(new ImportEntry(probe));
        List<Entry> entries = Collector.collect(que, filters, tools, project, depth, planeMode, autoAxisSize, null, 0, Node2::new, map);
        if (Checks.isEmpty(entries)) return null;

        double[] initialParams = LeastSquaresSurface.computeParams(p0, p1, radius);
        Labels fit = new LeastSquaresSurface();
        fit.setParams(initialParams);
        Vector3 normal = dir;
        double length = Geom.distance(p0, p1);
        short[] flags = new short[entries.size()];
        for (int i1 = 0; i1 < entries.size(); i1++) {
            Entry p = entries.get(i1);
            double dot = Geom.dotComponents(p.getPosX() - p0.x, p.getPosY() - p0.y, p.getPosZ() - p0.z, normal.x, normal.y, normal.z);
            flags[i1] = (dot > 0.0 && dot < length) ? (short) 1 : (short) 0;
        }

        Labels bestFit = fit;
        // The weights are passed as a freshly allocated array, so every weight is zero.
        bestFit.fit(entries, flags, new double[entries.size()]);
        double[] params = bestFit.getParams();
        double finalError = bestFit.getError();
        if (Double.isNaN(finalError) || finalError > Defaults2.maxFitError) return null;

        double newRadius = params[4];
        PlanarModel cable = new PlanarModel(null, project);
        cable.setShape(p0, p1, (float) newRadius);
        Vector3 finalDir = cable.getAxis(false);
        Log.logger.debug(strings[19] + finalDir);
        Log.logger.debug(strings[104] + finalError);

        cable.finish();
        SearchResult lm = new SearchResult();
        lm.startPoint = p0;
        lm.endPoint = p1;
        lm.cable = cable;
        lm.fit = bestFit;
        return lm;
    }

    /**
     * Fits a cylinder on the assumption that its axis has the given direction. Entries go into a
     * DataFilter built on a frame aligned with that axis. The radius is half the larger
     * cross-section extent, and the axis line sits at the minimum corner plus that radius, running
     * over the full extent along the axis. Example: extents of 0.2 and 0.18 give radius 0.1. The
     * result is null on empty input, a zero axis, a short run, a large error, a large radius, or a
     * fit worse than current.
     */
    private static SearchResult fitAlongAxis(List<Entry> entries, Vector3 axis, double maxRadius, double minLength, SearchResult current) {
        if (Checks.isEmpty(entries)) return null;
        if (axis == null || axis.lengthSquared() == 0.0) return null;

        Vector3 dir = new Vector3(axis);
        dir.normalize();

        Basis frame = new Basis();
        frame.setAxis((VectorLike) dir, false);

        DataFilter buffer = new DataFilter(frame);
        buffer.addAll(entries);

        double extX = buffer.extentX();
        double extY = buffer.extentY();

        // minLength receives refineFit's resolution, so the entries must stretch at least one
        // resolution along the axis.
        if (buffer.extentZ() < minLength) return null;

        double radius = 0.5 * Math.max(extX, extY);

        double x = buffer.getMin().x;
        double y = buffer.getMin().y;
        double z0 = buffer.getMin().z;
        double z1 = buffer.getMax().z;

        Point32 w0 = frame.toPoint(x + radius, y + radius, z0);
        Point32 w1 = frame.toPoint(x + radius, y + radius, z1);

        Labels lastFit = (current != null) ? current.fit : null;

        Labels newFit = fitSurface(w0, w1, radius, entries, false);
        if (newFit == null || newFit.getError() > Defaults2.maxFitError) return null;
        if (newFit.getParams()[4] > maxRadius) return null;

        if (lastFit != null && newFit.getError() > lastFit.getError()) return null;

        SearchResult result = new SearchResult();
        result.fit = newFit;
        result.startPoint = w0;
        result.endPoint = w1;
        return result;
    }

    /**
     * Tries one refit of a cylinder through all entries gathered so far. Given work points and a
     * radius, it fits from w0, w1 and radius, and accepts the result only when the error is under
     * maxFitError, the radius is strictly between minRadius and maxRadius, and the fit beats lm's.
     * An accepted fit then has its axis stretched to cover the buffer. Every other outcome returns
     * null, which the caller treats as a reason to keep marching.
     */
    private static SearchResult refineFit(List<Entry> allEntries, DataFilter buffer,
                                          Point32 w0, Point32 w1, double radius,
                                          double minRadius, double maxRadius, double resolution,
                                          SearchResult lm) {
        if (Checks.isEmpty(allEntries)) return null;
        SearchResult result = null;
        Labels fit = (lm != null) ? lm.fit : null;
        Point32 searchPoint0 = (lm != null) ? lm.startPoint : null;
        Point32 searchPoint1 = (lm != null) ? lm.endPoint : null;
        Labels lastFit = fit;
        SearchResult current = lm;

        // Without a seed axis, the known candidate axes are tried one by one, each chained to the
        // previous success. This branch returns result, which is still null, so no fit comes out
        // of it.
        if (w0 == null || w1 == null || radius == 0.0) {
            // Try the candidate axes
            for (Vector3 axis : CandidateSearch.candidates) {
                SearchResult fbResult = fitAlongAxis(allEntries, axis, maxRadius, resolution, current);
                if (fbResult != null) {
                    current = fbResult;
                }
            }
            return result;
        }

        Labels newFit = fitSurface(w0, w1, radius, allEntries, false);

        // Accept the fit only if it is in range and better than the last one
        boolean isValid = newFit != null && newFit.getError() < Defaults2.maxFitError &&
                newFit.getParams()[4] < maxRadius && newFit.getParams()[4] > minRadius &&
                (lastFit == null || newFit.getError() < lastFit.getError());

        if (isValid) {
            fit = newFit;
            Vector3 axis = Geom.direction(w0, w1);
            // The fitted axis direction is taken from the parameters and flipped when it points
            // against w0 to w1, which keeps start and end in the same order across steps.
            Vector3 fitAxis = LeastSquaresSurface.normalFrom(fit.getParams());
            if (Geom.dot(fitAxis, axis) < 0.0) fitAxis.negate();

            // Calculate projected extent
            double min = Double.POSITIVE_INFINITY;
            double max = Double.NEGATIVE_INFINITY;
            // The extent is the spread of the buffer's points projected on the fitted axis. The
            // choice of origin cancels out in max minus min.
            for (Point33 p : buffer.getPoints(false)) {
                double t = Geom.dotComponents(p.x, p.y, p.z, fitAxis.x, fitAxis.y, fitAxis.z);
                if (t < min) min = t;
                if (t > max) max = t;
            }
            double extent = max - min;
            // The new endpoints sit half the extent on either side of the midpoint of the old work
            // points, not around the projected range. Example: projections from 2.3 to 3.1 give an
            // extent of 0.8 and endpoints 0.4 either side of that midpoint.
            Point32 center = Geom.midpoint(w0, w1);
            Point32 newW0 = Geom.pointAlong(center, fitAxis, -0.5 * extent);
            Point32 newW1 = Geom.pointAlong(center, fitAxis, 0.5 * extent);
            result = new SearchResult();
            result.fit = fit;
            result.startPoint = newW0;
            result.endPoint = newW1;
            return result;
        }
        return result;
    }

    /**
     * Runs a full detection from a ShapeRequest and reports its progress and outcome. Settings
     * from a named template can switch options and set the radius range. A ScanReport marked
     * ONGOING is dispatched, createItem builds the model or group, and a second report carries
     * DONE_FAIL or DONE_SUCCESS along with length, count and result. The returned text is the
     * status message when the template enabled status reporting, and null otherwise.
     */
    public static String buildFromRequest(ShapeRequest request,
                                          int autoAxisSize,
                                          Map<Group2, Group2> map,
                                          int sectionLevel) {
        List<Flags2> flags = request.flags;
        Point32 hoverPoint = request.start;
        Project project = request.project;
        // request.closed goes to createItem's validate slot, and request.index goes to its int
        // autoAxis slot.
        boolean optCheckDuplicates = request.closed;
        int number = request.index;
        String debugPath = request.path;
        Object template = request.template;
        Context context = request.context;

        boolean singleEnd = Defaults2.rangeEnabled;
        double startTol = Defaults2.rangeMin;
        double endTol = Defaults2.rangeMax;

        // The holder's range starts from the Defaults2 range settings, which template keys may
        // override below.
        GridHolder k = new GridHolder(singleEnd, startTol, endTol);
        k.setBase(hoverPoint, project);
        k.addFlags(flags);
        k.debugPath = debugPath != null ? Paths.get(debugPath) : null;
        k.preset = null;
        k.useGrid = true;
        // progress may be null when there is no application context. The holder carries it to
        // every cancellation check and to attach.
        k.progress = AppContext3.getAppContext() != null ? AppContext3.getAppContext().getProgressPanel() : null;
        // progressScale is fixed at 100 and the bar runs in indeterminate mode.
        ProgressPanel.startTask(k.progress, Messages.format(strings[95], new Object[0]));
        k.progressScale = 100.0F;
        if (k.progress != null) {
            k.progress.setIndeterminate(true);
        }
        // The default name is a string-table prefix followed by autoAxisSize.
        String label = strings[17] + autoAxisSize;

        k.preset = null;
        k.selected = false;
        k.dirty = false;
        boolean reportStatus = false;
        boolean reload = false;
        boolean normalDetection = true;
        boolean autoAxis = true;
        boolean adaptiveBandMode = true;
        boolean seedSpacingMultiplier = false;
        boolean resolution = false;
        // Only a String template is looked up; any other object leaves every option at its
        // default.
        if (template instanceof String) {
            Settings settings = TemplateLookup.find((String) template);
            if (settings != null) {
                // Each setting is a raw Map.Entry whose key and value are cast to String. Keys are
                // compared in lower case against string-table entries. Flag keys turn an option on
                // when their value is null or empty, so any non-empty value turns the option off.
                for (Object element : settings.entries()) {
                    Map.Entry entry = (Map.Entry) element;
                    String key = (String) entry.getKey();
                    String value = (String) entry.getValue();
                    String lowerKey = key.toLowerCase();
                    if (lowerKey.equals(strings[46])) {
                        k.selected = value == null || "".equals(value);
                    } else if (lowerKey.equals(strings[78])) {
                        // The dirty flag, which leads to grouping, also forces selected, so the
                        // cylinder's ends are refined before groupCylinder uses them.
                        k.dirty = value == null || "".equals(value);
                        if (k.dirty) {
                            k.selected = true;
                        }
                    } else if (lowerKey.equals(strings[1])) {
                        reportStatus = value == null || "".equals(value);
                    } else if (lowerKey.equals(strings[38])) {
                        reload = value == null || "".equals(value);
                    } else if (lowerKey.equals(strings[66])) {
                        autoAxis = value == null || "".equals(value);
                    } else if (lowerKey.equals(strings[47])) {
                        adaptiveBandMode = value == null || "".equals(value);
                    } else if (lowerKey.equals(strings[54])) {
                        seedSpacingMultiplier = value == null || "".equals(value);
                    } else if (lowerKey.equals(strings[68])) {
                        // Range keys take a number. Double.parseDouble throws
                        // NumberFormatException on text that is not a number, and trim throws
                        // NullPointerException when the value is missing. Either key also enables
                        // the range.
                        singleEnd = true;
                        startTol = Double.parseDouble(value.trim());
                    } else if (lowerKey.equals(strings[103])) {
                        singleEnd = true;
                        endTol = Double.parseDouble(value.trim());
                    } else if (lowerKey.equals(strings[51])) {
                        resolution = value == null || "".equals(value);
                    }
                }
            }
            // The range is reconfigured only when it is enabled, by default or by a key; otherwise
            // the constructor's settings stand.
            if (singleEnd) {
                k.range.configure(singleEnd, startTol, endTol);
            }
        }

        // The first report tells listeners that detection has started, before the potentially long
        // createItem call.
        ScanReport lw = new ScanReport();
        lw.setPhase(Phase.DETECT);
        lw.setStatus(Status.ONGOING);
        Dispatcher.dispatch(new Submission(lw));

        // The option flags land in createItem's trailing booleans in this order: reload,
        // normalDetection as axisMode, autoAxis as autoAxisSize, adaptiveBandMode as
        // seedSpacingMultiplier, and seedSpacingMultiplier as planeMode.
        Entity2 item = createItem(k,
                null,
                optCheckDuplicates,
                number,
                context,
                map,
                sectionLevel,
                reload,
                normalDetection,
                autoAxis,
                adaptiveBandMode,
                seedSpacingMultiplier);

        String geometryDetails = "";
        // A fresh report carries the outcome, so the ONGOING one already dispatched is left
        // unchanged.
        lw = new ScanReport();
        lw.setPhase(Phase.DETECT);

        String errorMessage;
        if (item == null) {
            lw.setStatus(Status.DONE_FAIL);
            errorMessage = strings[56];
        } else {
            // A non-blank request label replaces the default. For a PlanarModel, request.label
            // then serves as a MessageFormat pattern whose argument is the diameter converted from
            // metres to inches. When request.label is null the pattern is empty, and the name
            // becomes an empty string.
            if (!Checks.isBlank(request.label)) label = request.label;
            if (item instanceof PlanarModel) {
                float diameter = ((PlanarModel) item).getDiameter(false);
                Measurement size = new Measurement<>(LengthUnit.METRE, diameter);
                label = MessageFormat.format(request.label != null ? request.label : "", size.toUnit(LengthUnit.INCH).getValue(1));
            }
            item.setName(label, true);
            // Listeners are told the group changed after the item has been renamed.
            if (item.getProject() != null && item.getProject().getRoot() != null) {
                item.getProject().getRoot().fire(ArtifactEvent.GROUP_MODIFIED, context, false);
            }
            // The option held in resolution also adds the item to the application.
            if (resolution) App.instance().addItem(item);
            lw.setStatus(Status.DONE_SUCCESS);
            // createItem returns only a PlanarModel or a Component2, so the cast in the else
            // branch matches. A group reports its total length and its node count minus one; a
            // single cylinder reports its length and a count of one.
            double measurement = (item instanceof Component2) ? ((Component2) item).getTotalLength() : ((PlanarModel) item).getLength(false);
            int count = (item instanceof Component2) ? ((Component2) item).getNodeCount() - 1 : 1;
            lw.setRatio(measurement);
            lw.setCount(count);
            lw.setResult(item);
            errorMessage = strings[32];
        }

        // The progress panel is hidden before the final report goes out.
        ProgressPanel.hideProgress(k.progress);
        Dispatcher.dispatch(new Submission(lw));
        Log.logger.debug(strings[18] + errorMessage);
        // Callers receive the message only when the template's status key was present with an
        // empty value.
        return reportStatus ? errorMessage : null;
    }

    /** Same as {@link #createItem}. */
    public static Entity2 create(GridHolder k, List<AbstractTool> tools, boolean validate, int autoAxis, Context cx, Map<Group2, Group2> map, int depth, boolean reload, boolean axisMode, boolean autoAxisSize, boolean seedSpacingMultiplier, boolean planeMode) {
        return createItem(k, tools, validate, autoAxis, cx, map, depth, reload, axisMode, autoAxisSize, seedSpacingMultiplier, planeMode);
    }

    /**
     * Builds a cylinder and, if the holder is dirty, turns it into a group. The context falls back
     * to the current item's document context when cx is null. For a new model, buildCylinder
     * inserts it only when reload is true and this method only when reload is false, so it enters
     * a project that has a counter and root once either way. Returns the PlanarModel, the
     * Component2 group, or null.
     */
    public static Entity2 createItem(GridHolder k, List<AbstractTool> tools, boolean validate, int autoAxis, Context cx, Map<Group2, Group2> map, int depth, boolean reload, boolean axisMode, boolean autoAxisSize, boolean seedSpacingMultiplier, boolean planeMode) {
        Context context = cx;
        if (context == null) {
            ColorMap activeItem = App.currentItem();
            Counter3 counter = (activeItem != null) ? activeItem.getCounter() : null;
            context = (counter != null && counter.getDocumentInfo() != null) ? counter.getDocumentInfo().getContext() : null;
        }
        Project project = (context != null) ? context.getProject() : null;

        PlanarModel i = buildCylinder(null, k, tools, validate, autoAxis, reload, context, map, depth, axisMode, autoAxisSize, seedSpacingMultiplier, planeMode);
        if (i == null) return null;

        if (!reload) {
            if (project != null && project.getCounter() != null && project.getRoot() != null) {
                project.getCounter().insert(i, context, new InsertOptions(autoAxisSize, seedSpacingMultiplier, planeMode), axisMode, -1, null);
                // ITEM_ADDED is fired with the caller's cx, which can be null even when a fallback
                // context was found.
                project.getRoot().fire(ArtifactEvent.ITEM_ADDED, cx, false, i);
            }
        }

        // Without the dirty flag, the single cylinder is the result.
        if (!k.dirty) return i;

        // axisMode is passed in groupCylinder's planeMode slot, and a failed attach makes this
        // method return null.
        Component2 group = groupCylinder(i, k, tools, validate, autoAxis, map, depth, axisMode);
        if (group == null) return null;
        group.setMarked(false);
        group.notifyChange(ArtifactEvent.RECALCULATE_SHAPE, false);
        return group;
    }

    /**
     * Replaces a single cylinder with a Component2 that spans its two endpoints at its radius,
     * then lets ChainAttacher extend the group. The cylinder is dispatched for deletion before
     * attaching, and the group is inserted with the cylinder's visible, locked and expanded
     * states. When attach returns -1, the group is dispatched for deletion too, the cylinder is
     * not re-inserted, and null is returned.
     */
    public static Component2 groupCylinder(PlanarModel i, GridHolder k, List<AbstractTool> tools, boolean validate, int autoAxis, Map<Group2, Group2> map, int depth, boolean planeMode) {
        if (i == null) return null;

        Project project = i.getProject();
        DocumentInfo document = i.getDocument();
        Context context = (document != null) ? document.getContext() : null;

        Component2 group = new Component2(null, i.getProject());
        List<Point32> points = new ArrayList<>();
        points.add(i.getEndPoint(0, false));
        points.add(i.getEndPoint(1, false));
        // Half the diameter gives the span radius.
        group.setSpan(points, 0.5F * i.getDiameter(false));
        group.finish();

        List queue = new ArrayList<>();
        queue.add(i);
        if (AppContext3.getAppContext() != null) {
            AppContext3.getAppContext().dispatch(TreeAction.DELETE_ITEMS, queue);
        }

        // Insertion needs the document context taken from the cylinder; without it the group is
        // built and attached but not inserted here.
        if (project != null && context != null && project.getCounter() != null && project.getRoot() != null) {
            boolean visible = i.isVisible();
            boolean locked = i.isLocked();
            boolean expanded = i.isExpanded();
            project.getCounter().insert(group, context, new InsertOptions(visible, locked, expanded), planeMode, -1, null);
            project.getRoot().fire(ArtifactEvent.GROUP_MODIFIED, context, false);
        }

        // attach receives the holder's flags, debug path, range and progress, and the three
        // literal trues are fixed options of this call.
        int errorFlag = ChainAttacher.attach(group, tools, k.getFlagList(), validate, autoAxis, k.debugPath, k.range, map, depth, true, true, true, k.progress);
        if (errorFlag == -1) {
            List removed = new ArrayList<>();
            removed.add(group);
            if (AppContext3.getAppContext() != null) {
                AppContext3.getAppContext().dispatch(TreeAction.DELETE_ITEMS, removed);
            }
            return null;
        }

        return group;
    }

    /**
     * Runs the cylinder search for a holder and turns the result into a model. The context comes
     * from cx, else from i's document, else from the current item. An existing i must belong to
     * the resolved project and is reshaped to the fitted cylinder; otherwise the fitted model c is
     * returned, and it is inserted when reload is set. When the holder's selected flag is set,
     * refineEndsFallback extends the ends, and a null there makes the whole result null.
     */
    public static PlanarModel buildCylinder(PlanarModel i, GridHolder k, List<AbstractTool> tools, boolean validate, int autoAxis, boolean reload, Context cx, Map<Group2, Group2> map, int depth, boolean axisMode, boolean autoAxisSize, boolean seedSpacingMultiplier, boolean forceRefit) {
        if (cx == null) {
            if (i != null && i.getDocument() != null) {
                cx = i.getDocument().getContext();
            } else {
                ColorMap activeItem = App.currentItem();
                if (activeItem != null) {
                    Counter3 counter = activeItem.getCounter();
                    cx = (counter != null && counter.getDocumentInfo() != null) ? counter.getDocumentInfo().getContext() : null;
                }
            }
        }
        Project project = (cx != null) ? cx.getProject() : null;

        if (i != null && i.getProject() != project) {
            Log.logger.error(strings[93]);
            return null;
        }

        // The search sizes come from Defaults2: searchSize becomes the probe length scale and
        // searchStep the sampling step.
        double cooldownSeconds = Defaults2.searchSize;
        double minRadius = Defaults2.minRadius;
        double maxRadius = Defaults2.maxRadius;
        double resolution = Defaults2.searchStep;
        SearchResult lm = searchShapeFallback(k, tools, validate, autoAxis, cx, cooldownSeconds, minRadius, maxRadius, resolution, map, depth);
        if (lm == null) {
            return null;
        }

        PlanarModel c = lm.cable;
        Labels bestFit = lm.fit;

        if (c == null || bestFit == null) return null;
        double residual = bestFit.getError();
        // The fit's text and its error are stored as info entries on the fitted model.
        c.setInfo(strings[59], bestFit.toString(), false);
        c.setInfo(strings[35], residual, false);

        boolean singleEnd = k.selected;
        boolean isInTree = k.start != null && k.end != null;

        Point32 start = isInTree ? AppContext4.resolvePoint(k.start, k.handle, project) : null;
        Point32 end = isInTree ? AppContext4.resolvePoint(k.end, k.cursor, project) : null;
        Vector3 shapeOrigin = isInTree ? Geom.direction(start, end) : null;

        // Trim the fitted shape to the given start and end points
        if (isInTree && !singleEnd) {
            // With start and end given and no end refinement, the cylinder is cut to the picked
            // span. A frame at end 0 along the axis gives each point's depth, and the new ends lie
            // on the axis at those depths. Example: depths 0.3 and 2.1 give a cylinder from 0.3 to
            // 2.1 along the axis with the same radius.
            Point32 mid = c.getEndPoint(0, false);
            Vector3 axisVector = c.getAxis(false);
            Basis frame = new Basis();
            frame.setOrigin((Tuple3d) mid);
            frame.setAxis((VectorLike) axisVector, false);
            double a = frame.depth(start.x, start.y, start.z);
            double b = frame.depth(end.x, end.y, end.z);
            c.setShape(frame.toPoint(0.0, 0.0, a), frame.toPoint(0.0, 0.0, b), 0.5 * c.getDiameter(false));
            c.updateBounds();
        }

        // Cancellation is checked once more before anything in the tree is changed.
        if (ProgressPanel.wasCancelled(k.progress)) return null;

        // An existing model keeps its identity and place in the tree. Only its shape, bounds,
        // cache and info entries follow c, and change events go out only when reload is set.
        if (i != null) {
            // Move the existing model onto the fitted shape
            i.setShape(
                    c.getEndPoint(0, false),
                    c.getEndPoint(1, false),
                    0.5 * c.getDiameter(false));
            i.updateBounds();
            i.invalidateCache();

            i.setInfo(strings[75], bestFit.toString(), false);
            i.setInfo(strings[96], residual, false);
            if (reload) {
                i.notifyChange(ArtifactEvent.RECALCULATE_SHAPE, false);
                i.notifyChange(ArtifactEvent.STRUCTURE_MODIFIED, false);
            }
        } else if (reload && project != null && project.getCounter() != null && project.getRoot() != null) {
            // A new model is inserted here only when reload is set; otherwise createItem inserts
            // it.
            project.getCounter().insert(c, cx, new InsertOptions(autoAxisSize, seedSpacingMultiplier, forceRefit), axisMode, -1, null);
            project.getRoot().fire(ArtifactEvent.ITEM_ADDED, cx, false, c);
        }
        PlanarModel i_RESULT = (i != null) ? i : c;

        // When selected is false, the ends stay as searched or trimmed.
        if (!singleEnd) return i_RESULT;

        // End refinement receives the holder's range and progress, and its fit replaces the info
        // entries on the result.
        Labels lx = refineEndsFallback(i_RESULT, tools, k.getFlagList(),
                k.range,
                validate, autoAxis, reload, map, depth, k.progress);

        if (lx == null) return null;

        i_RESULT.setInfo(strings[75], lx.toString(), false);
        i_RESULT.setInfo(strings[96], lx.getError(), false);

        return i_RESULT;
    }

    /**
     * Least squares fit; with doSideFlagging only the entries that project
     * between p0 and p1 along the axis are flagged
     */
    public static Labels fitSurface(Point32 p0, Point32 p1, double initialRadius, List<Entry> entries, boolean doSideFlagging) {
        // Returns null for missing points or no entries. Without side flagging, flags stays null
        // and is passed on as null. With it, only entries projecting strictly between p0 and p1
        // get 1.
        if (p0 == null || p1 == null || Checks.isEmpty(entries)) return null;

        Vector3 axis = Geom.direction(p0, p1);
        if (axis == null) return null;
        double length = Geom.distance(p0, p1);
        short[] flags = null;

        if (doSideFlagging) {
            flags = new short[entries.size()];
            for (int i = 0; i < entries.size(); i++) {
                Entry p = entries.get(i);
                double dot = Geom.dotComponents(p.getX() - p0.x, p.getY() - p0.y, p.getZ() - p0.z, axis.x, axis.y, axis.z);
                // Example: with p0 to p1 of length 2, an entry projecting at 1.5 gets 1, while
                // entries at 2.0 or -0.3 get 0.
                flags[i] = (dot > 0.0 && dot < length) ? (short) 1 : (short) 0;
            }
        }

        return fitSurfaceWeighted(p0, p1, initialRadius, entries, flags);
    }

    /**
     * Starts the fit from the cylinder described by p0, p1 and initialRadius, and fits it to the
     * entries under the given flags. The weights array is newly allocated, so every weight is
     * zero. The fit is returned even when its error is large or NaN, and callers check getError
     * themselves.
     */
    public static Labels fitSurfaceWeighted(Point32 p0, Point32 p1, double initialRadius, List<Entry> entries, short[] flags) {
        if (p0 == null || p1 == null || Checks.isEmpty(entries)) return null;

        double[] initialParams = LeastSquaresSurface.computeParams(p0, p1, initialRadius);

        double[] weights = new double[entries.size()];

        Labels fit = new LeastSquaresSurface();
        fit.setParams(initialParams);
        fit.fit(entries, flags, weights);

        return fit;
    }

    /**
     * Refines the ends of i against the entries of one item's entity branch. The item's flags go
     * into refineEndsFallback's tools slot and a list holding the branch into its filters slot,
     * with validate false and locality 0. Returns null when the item, its entity or its branch is
     * missing.
     */
    public static Labels fitFromItem(PlanarModel i,
                                     Item js,
                                     RangeFilter range,
                                     boolean isReload,
                                     Map<Group2, Group2> map,
                                     int Depth,
                                     ProgressPanel progress) {
        if (js == null || js.getEntity() == null || js.getEntity().getBranch() == null)
            return null;
        List que = new ArrayList<>();
        que.add(js.getEntity().getBranch());
        return refineEndsFallback(i, js.getFlags(), que, range, false, 0, isReload, map, Depth, progress);
    }

    /**
     * Moves each end of i outward along the axis while the entries beyond it still match the
     * cylinder. Each pass probes both unfinished ends. An end is finished when its probe finds no
     * entries, reaches less than probeExtension, yields too few bins, or a window of bins breaks
     * the limits below. An end with no break is pushed out to its last bin, rescanned, and probed
     * again on the next pass. Finally the result of i.refine is returned.
     */
    public static Labels refineEnds(PlanarModel i, List<AbstractTool> tools, List<Flags2> filters, RangeFilter range, boolean validate, int locality, boolean reload, Map<Group2, Group2> map, int Depth, ProgressPanel progress) {
        if (i == null) {
            Log.logger.error(strings[52]);
            return null;
        }
        Project project = i.getProject();

        // finishedEnd[0] and finishedEnd[1] track the two ends. The outer loop repeats until both
        // are done, and each side rereads the ends because the previous side may have moved them.
        boolean[] finishedEnd = new boolean[2];
        while (true) {
            if (finishedEnd[0] && finishedEnd[1]) break;

            for (int side = 0; side < 2; side++) {
                if (ProgressPanel.wasCancelled(progress)) return null;
                if (finishedEnd[side]) continue;

                Point32 p0 = i.getEndPoint(0, false);
                Point32 p1 = i.getEndPoint(1, false);
                double radius = 0.5 * i.getDiameter(false);
                Vector3 axis = i.getAxis(false);

                Point32 w = (side == 0) ? p0 : p1;
                // The probe axis points away from the cylinder, reversed for end 0 and unchanged
                // for end 1, so local z measures the distance beyond that end.
                Vector3 signedAxis = (side == 0) ? new Vector3(-axis.x, -axis.y, -axis.z) : new Vector3(axis);

                double stepSize = radius * Defaults2.probeRadiusFactor;

                Basis frame = new Basis();
                frame.setOrigin((Tuple3d) w);
                frame.setAxis((VectorLike) signedAxis, false);

                // The probe reaches probeLength plus probeExtension beyond the end, with a radius
                // of probeRadiusFactor times the cylinder radius.
                Point32 forward = Geom.pointAlong(w, signedAxis, Defaults2.probeLength + Defaults2.probeExtension);

                PlanarModel probe = new PlanarModel(null, project);
                probe.setShape(w, forward, stepSize);
                probe.finish();

                List<ImportEntry> que = new ArrayList<>();
                // This ImportEntry uses ISOLATE selection with a value of 0, whereas the other
                // probes in this class use the single-argument constructor.
                que.add(new ImportEntry(probe, probe.getProject(), SelectionMode.ISOLATE, 0.0F));
                List<Entry> entries = Collector.collect(que, filters, tools, project, Depth, validate, locality, null, 0, Node2::new, map);
                if (Checks.isEmpty(entries)) {
                    finishedEnd[side] = true;
                    continue;
                }

                List<Sample2> samples = new ArrayList<>();
                DataFilter buffer = new DataFilter();
                for (Entry entry : entries) {
                    Point33 local = frame.toLocal(entry.getPoint());
                    samples.add(new Sample2(local.x, local.y, local.z));
                    buffer.add((Coordinates) local);
                }

                // If no entry reaches probeExtension beyond the end, the cylinder does not
                // continue there and this end is done.
                float top = buffer.getTop().z;
                if (top < Defaults2.probeExtension) {
                    finishedEnd[side] = true;
                    continue;
                }
                // The bins cover the entries' local z up to the top. Example: top 0.42 and
                // binWidth 0.05 give 8.4, which truncates to 8 bins.
                int maxBins = (int) (top / (float) Defaults2.binWidth);
                // Entries outside the band and entries inside the band, binned along the axis
                Histogram entryHistogram = new Histogram(maxBins, Defaults2.binWidth, 0.0);
                Histogram fitHistogram = new Histogram(maxBins, Defaults2.binWidth, 0.0);

                // The residuals compare each local sample with a reference cylinder of the current
                // radius and length probeLength. Samples below -band go to entryHistogram, samples
                // within plus or minus band go to fitHistogram, and samples at or above band go to
                // neither.
                double[] residuals = LeastSquaresSurface.computeResiduals(samples, 0.0, 0.0, 0.0, 0.0, 0.0,
                        Defaults2.probeLength, radius);
                // band is bandFactor times the radius, so the tolerance scales with the size of
                // the cylinder.
                double band = Defaults2.bandFactor * radius;

                for (int j = 0; j < samples.size(); j++) {
                    Entry p = (Entry) samples.get(j);
                    double residual = residuals[j];
                    if (residual < -band) {
                        entryHistogram.addValue(p.getZ());
                    } else if (residual < band) {
                        fitHistogram.addValue(p.getZ());
                    }
                }

                // Fewer bins than one window means there is not enough data beyond the end to
                // judge it.
                int count = Math.max(entryHistogram.getBinCount(), fitHistogram.getBinCount());
                if (count < Defaults2.windowBins) {
                    finishedEnd[side] = true;
                    continue;
                }

                int truncIndex = -1;
                // computeGridCell gives the per-window limits for this radius: cell[0] is the
                // fewest fitting entries allowed and cell[1] the most off-surface entries allowed.
                int[] cell = GridHolder.computeGridCell(radius, 3.0 * Defaults2.pointSpacing);
                int minPts = cell[0];
                int largeSteps = cell[1];

                // A window of windowBins bins slides outward, and the first window with too many
                // off-surface entries or too few fitting ones sets the truncation bin j. Bins past
                // a histogram's own count add zero, and the last window start tested is count -
                // windowBins - 1.
                for (int j = 0; j < count - Defaults2.windowBins; j++) {
                    int errorCount = 0;
                    int fittingCount = 0;
                    for (int offset = 0; offset < Defaults2.windowBins; offset++) {
                        errorCount += j + offset < entryHistogram.getBinCount() ? entryHistogram.getCount(j + offset) : 0;
                        fittingCount += j + offset < fitHistogram.getBinCount() ? fitHistogram.getCount(j + offset) : 0;
                    }
                    if (errorCount > largeSteps) {
                        Log.logger.debug(strings[101] + side + strings[88] + j + strings[44] + errorCount + strings[64] + largeSteps + "");
                        truncIndex = j;
                        break;
                    }
                    if (fittingCount < minPts) {
                        Log.logger.debug(strings[62] + side + strings[5] + j + strings[12] + fittingCount + strings[83] + minPts + "");
                        truncIndex = j;
                        break;
                    }
                }

                boolean rescanAttempted = false;
                // delta is the number of bins by which the end moves outward: the truncation bin,
                // or count - 1 when no window broke the limits. Example: binWidth 0.05 and
                // truncation at j = 4 move the end 0.2 beyond its old position, while j = 0 leaves
                // it in place.
                int delta = truncIndex;
                if (delta == -1) {
                    delta = count - 1;
                    rescanAttempted = true;
                } else {
                    finishedEnd[side] = true;
                }

                Point32 newW = Geom.pointAlong((side == 0) ? p0 : p1, signedAxis,
                        delta * Defaults2.binWidth);

                // After a full extension, a candidate search in a frame at the new end, with 2 ×
                // stepSize for both size arguments, may snap the end to a circle centre whose
                // radius CandidateSearch.accept matches with the current one. This end stays
                // unfinished for another pass.
                if (rescanAttempted) {
                    Basis endFrame = new Basis();
                    endFrame.setOrigin((Tuple3d) newW);
                    endFrame.setAxis((VectorLike) signedAxis, false);
                    Candidate candidate = CandidateSearch.searchFrame(endFrame, 2.0 * stepSize, 2.0 * stepSize, null, project,
                            entries, range,
                            null, null, true,
                            Defaults2.minRadius, Defaults2.maxRadius, Defaults2.arcFitTolerance, 0.0, Double.POSITIVE_INFINITY, Defaults2.arcFitLimit);
                    if (candidate != null && CandidateSearch.accept(candidate.radius, radius)) {
                        newW = new Point32(candidate.x(), candidate.y(), candidate.z());
                        Log.logger.debug(strings[55]);
                    }
                }

                // setEndPoint changes the model in place, so the next side and the next pass read
                // the moved end.
                i.setEndPoint(side, newW);
                i.updateBounds();

                // With reload, the model's cache, change events and mark are refreshed after each
                // move rather than once at the end.
                if (reload) {
                    i.invalidateCache();
                    i.notifyChange(ArtifactEvent.RECALCULATE_SHAPE, false);
                    i.setMarked(false);
                }
            }
        }

        // The final refine runs once both ends are settled, using the same filters, tools and map,
        // and its fit is the method's result.
        return i == null ? null : i.refine(filters, tools, validate, locality, map, Depth);
    }

    /**
     * Generates a 4 by 4 grid of synthetic vertical cylinders and runs a slice-by-slice candidate
     * scan over them, logging each group found as a cylinder. The Random seed is fixed at 0, so
     * every run produces the same radii and points. Output goes to the debug directory created
     * first and to the log, and project stays null throughout.
     */
    public static void main(String[] args) {
        double resolution = 1.0;
        double nr = 4.0;
        double np = 4.0;
        double nc = 4.0;
        // Radii are drawn uniformly between 0.02 and 0.4. sigma3d is the point spacing used for
        // the point counts, and sigma3dd is the width of the radial noise.
        double ring_radiusMin = 0.02;
        double ring_radiusMax = 0.4;
        double sigma3d = 0.003;
        double sigma3dd = 0.001;

        Path debugPath = Paths.get(strings[65], strings[100], strings[15]);
        Lookup.createDirectories(debugPath);

        Random rng = new Random(0L);
        Project project = null;
        Log.logger.debug(strings[13]);
        List<Entry> entries = new ArrayList<>();

        Vector3 dir = new Vector3(0.0, 0.0, 1.0);
        for (int ir = 0; ir < nr; ir++) {
            for (int ir_c = 0; ir_c < np; ir_c++) {
                // Cylinder (ir, ir_c) stands at x = ir and y = ir_c, one resolution apart, and
                // runs from z = 0 to z = nc × resolution = 4.
                Point32 w0 = new Point32(ir * resolution,
                        ir_c * resolution,
                        0.0);
                Point32 w1 = new Point32(ir * resolution,
                        ir_c * resolution,
                        nc * resolution);
                double ring_radius = ring_radiusMin + rng.nextDouble() * (ring_radiusMax - ring_radiusMin);
                Log.logger.debug(strings[85] + w0 + strings[90] + w1 + strings[73] + ring_radius);
                List<Sample2> data = new ArrayList<>();
                Basis frame = new Basis();
                frame.setAxis((VectorLike) dir, false);
                frame.setOrigin((Tuple3d) Geom.midpoint(w0, w1));
                double a = Geom.distance(w0, w1);
                // The point count is the lateral area divided by sigma3d squared. Example: radius
                // 0.1 and length 4 give 2π·0.1·4 / 0.000009, or about 279,000 points.
                int area = (int) (2.0 * Math.PI * ring_radius * a / (sigma3d * sigma3d));
                for (int k = 0; k < area; k++) {
                    // Each point takes a random angle, a height spread uniformly over the length
                    // around the midpoint, and a radius jittered by plus or minus sigma3dd/2, and
                    // is then mapped from the cylinder's frame to world coordinates.
                    double u = rng.nextDouble() * 2.0 * Math.PI;
                    double t = (rng.nextDouble() - 0.5) * a;
                    double ds = ring_radius + (rng.nextDouble() - 0.5) * sigma3dd;
                    double cosU = Math.cos(u);
                    double sinU = Math.sin(u);
                    double rx = ds * cosU;
                    double ry = ds * sinU;
                    double rz = t;
                    double px = frame.toWorldX(rx, ry, rz);
                    double py = frame.toWorldY(rx, ry, rz);
                    double pz = frame.toWorldZ(rx, ry, rz);
                    data.add(new Sample2(px, py, pz));
                }
                if (!Checks.isEmpty(data)) {
                    entries.addAll(data);
                }
            }
        }

        Log.logger.debug(strings[86] + entries.size());
        Log.logger.debug(strings[26]);
        double valRatio = 0.1;
        // gridSize is the slice spacing, and angErr = 5 × gridSize = 0.5 is passed to buildGroups.
        double gridSize = 0.1;
        double angErr = 5.0 * gridSize;
        double distErr = 0.003;
        double radErr = 0.01;
        double scale = 1.0;

        int minGroupSize = Defaults2.minGroupSize;

        DataFilter buffer = new DataFilter();
        buffer.addAll(entries);
        // The slice count per axis is the buffer extent divided by gridSize; an extent of 4.0
        // would give 40. Fewer than 2 slices on any axis stops the run.
        int ix = (int) (buffer.extentX() / gridSize);
        int iy = (int) (buffer.extentY() / gridSize);
        int iz = (int) (buffer.extentZ() / gridSize);
        if (ix <= 1 || iy <= 1 || iz <= 1) {
            Log.logger.error(strings[58]);
            return;
        }
        Point32 center = buffer.getCenter();
        Point32 fallback = new Point32();

        // Indices 0, 1 and 2 describe scans along x, y and z. Each start sits on that axis's
        // minimum face at the buffer centre, rotationAxis holds the scan direction, axis0 holds
        // the frame's second axis, and dimensions holds the cross-section extents.
        Point32[] starts = new Point32[3];
        starts[0] = new Point32(buffer.getMin().x, center.y, center.z);
        starts[1] = new Point32(center.x, buffer.getMin().y, center.z);
        starts[2] = new Point32(center.x, center.y, buffer.getMin().z);

        int[] cells = new int[3];
        cells[0] = ix;
        cells[1] = iy;
        cells[2] = iz;

        Vector3[] rotationAxis = new Vector3[3];
        rotationAxis[0] = Geom.unitX();
        rotationAxis[1] = Geom.unitY();
        rotationAxis[2] = Geom.unitZ();

        Vector3[] axis0 = new Vector3[3];
        axis0[0] = Geom.unitY();
        axis0[1] = Geom.unitZ();
        axis0[2] = Geom.unitX();

        Vector3[] axis1 = new Vector3[3];
        axis1[0] = Geom.unitZ();
        axis1[1] = Geom.unitX();
        axis1[2] = Geom.unitY();

        Vector3[] dimensions = new Vector3[3];
        dimensions[0] = new Vector3(buffer.extentY(), buffer.extentZ(), valRatio);
        dimensions[1] = new Vector3(buffer.extentZ(), buffer.extentX(), valRatio);
        dimensions[2] = new Vector3(buffer.extentX(), buffer.extentY(), valRatio);

        String[] names = new String[3];
        names[0] = strings[45];
        names[1] = strings[53];
        names[2] = strings[6];

        Map<Group2, Group2> map = new HashMap<>();
        List<PlanarModel> tools2 = new ArrayList<>();

        for (int i = 0; i < 3; i++) {
            // Only the third direction is scanned
            if (i != 2) continue;
            Vector3 delta = rotationAxis[i];
            List<List<Candidate>> chains = new ArrayList<>();
            for (int j = 0; j < cells[i]; j++) {
                // Slice j lies j × gridSize along the scan axis from its start.
                Point32 w = Geom.pointAlong(starts[i], delta, j * gridSize);

                Basis frame = new Basis();
                frame.setOrigin((Tuple3d) w);
                frame.setFrame(rotationAxis[i], axis0[i], false, false);

                // The builder's two size arguments are 2 × 0.6, that is 1.2 times the
                // cross-section extents.
                double sx = 0.6 * dimensions[i].x;
                double sy = 0.6 * dimensions[i].y;
                double rr = 0.5 * dimensions[i].z;

                String label = names[i] + (j + 1);
                Builder builder = Builder.create(frame,
                        2.0 * sx, 2.0 * sy, project, entries,
                        Defaults2.arcFitTolerance,
                        0.0,
                        0.0,
                        debugPath, label, true, null,
                        distErr, valRatio, radErr, scale, Defaults2.arcFitLimit);
                // Slices where the builder finds no items add no chain to the grouping.
                if (builder != null && !Checks.isEmpty(builder.items)) {
                    chains.add(builder.items);
                }
            }

            List<List<Candidate>> groups = Builder.buildGroups(chains, minGroupSize, angErr, true, true);
            if (Checks.isEmpty(groups)) {
                continue;
            }
            Log.logger.debug(names[i] + strings[76] + groups.size() + strings[34]);
            int groupIndex = 0;
            for (List<Candidate> fitList : groups) {
                groupIndex += 1;
                // Only the first and last candidates of each group are used, so the interior
                // candidates do not shape the cylinder.
                Candidate first = fitList.get(0);
                Candidate last = fitList.get(fitList.size() - 1);
                PlanarModel cable = new PlanarModel(null, project);
                cable.setName(names[i] + groupIndex, false);
                Point32 firstPoint = new Point32(first.x(), first.y(), first.z());
                Point32 lastPoint = new Point32(last.x(), last.y(), last.z());
                // Each group becomes a cylinder from its first candidate to its last, with the
                // mean of their two radii; for example, 0.10 and 0.14 give 0.12.
                double radius = 0.5 * (first.radius + last.radius);
                cable.setShape(firstPoint, lastPoint, radius);
                cable.finish();
                tools2.add(cable);
                Log.logger.debug(strings[0] + Checks.formatPoint(firstPoint.x, firstPoint.y, firstPoint.z, strings[16]) +
                        strings[28] + Checks.formatPoint(lastPoint.x, lastPoint.y, lastPoint.z, strings[25]) +
                        strings[81] + Checks.formatValue(radius));
            }
        }

        Log.logger.debug(strings[20]);
    }

    /**
     * Runs the same search as searchShape and is the one buildCylinder calls with Defaults2
     * settings. cooldownSeconds takes the role of angularRes in sizing the candidate search and
     * the probes, and validate takes that of planeMode in collection and candidate search. The
     * result has the same form: a finished PlanarModel with endpoints and fit, or null.
     */
    public static SearchResult searchShapeFallback(GridHolder k,
                                                   List<AbstractTool> tools,
                                                   boolean validate,
                                                   int autoAxisSize,
                                                   Context cx,
                                                   double cooldownSeconds,
                                                   double minRadius,
                                                   double maxRadius,
                                                   double resolution,
                                                   Map<Group2, Group2> map,
                                                   int depth) {
        // Parameter defaults
        double threshold = 0.01;

        Project project = cx != null ? cx.getProject() : null;

        Counter3 counter = project != null ? project.getCounter() : null;
        DocumentRoot root = project != null ? project.getRoot() : null;

        // Both holder points must be set before line sampling, endpoint probes or the direct chain
        // fit can be used.
        boolean hasStart = k.start != null && k.end != null;
        Anchor anchor = null;

        // Rotation axis from the configured bounds
        Vector3[] rotationAxes = null;
        if (k.bounds != null) {
            Vector3 axis = AppContext4.resolveVector(k.bounds, k.anchor, project);
            Geom.tryNormalize(axis);
            rotationAxes = new Vector3[]{axis};
        }

        // Build line search points
        Point32[] searchPoints = null;

        Point32 start_ = hasStart ? AppContext4.resolvePoint(k.start, k.handle, project) : null;
        Point32 end = hasStart ? AppContext4.resolvePoint(k.end, k.cursor, project) : null;
        Vector3 searchDirection = hasStart ? Geom.direction(start_, end) : null;

        if (k.getOrigin() == null && hasStart && searchDirection != null) {
            double d = Geom.distance(start_, end);
            int safetyLimit = Defaults2.maxSearchPoints;
            // This is the same sampling rule as in searchShape. Example: d = 0.6 and resolution
            // 0.2 give (float)0.6 / 0.2, just above 3, so 1 + 3 = 4 points spaced 0.2 apart.
            int samples = Math.min(1 + (int) ((float) d / resolution), safetyLimit);
            double step = (samples == 1) ? 0.0 : d / (samples - 1);
            searchPoints = new Point32[samples];
            for (int i = 0; i < samples; i++) {
                searchPoints[i] = Geom.pointAlong(start_, searchDirection, i * step);
            }
        } else if (k.getOrigin() != null) {
            searchPoints = new Point32[]{
                    AppContext4.resolvePoint(k.getOrigin(), k.getOffset(), project)
            };
        } else if (hasStart) {
            searchPoints = new Point32[]{start_};
        }

        if (searchPoints == null) {
            Log.logger.debug(strings[67]);
            return null;
        }

        // Candidate search at every search point
        Candidate[] candidates = new Candidate[searchPoints.length];
        Point32 searchPoint = null;
        Point32 startPoint = null;
        Point32 endPoint = null;
        Vector3 axisDirection = null;
        double radius = 0.0;
        if (k.debugPath != null) Checks.appendLine(k.debugPath, strings[3], true);
        Log.logger.debug(strings[61] + searchPoints.length + "");

        for (int i = 0; i < searchPoints.length; i++) {
            // A cancellation before any candidate search returns null without a partial result.
            if (ProgressPanel.wasCancelled(k.progress)) return null;
            candidates[i] = CandidateSearch.search(searchPoints[i],
                    rotationAxes,
                    cooldownSeconds,
                    minRadius,
                    maxRadius,
                    k.range,
                    project,
                    k.getFlagList(),
                    tools,
                    validate,
                    autoAxisSize,
                    k.debugPath,
                    strings[3] + i,
                    true,
                    map,
                    depth);
        }

        // Chain the candidates
        List<Integer> chain = Builder.buildChains(candidates);
        if (!Checks.isEmpty(chain)) {
            int bestIndex = chain.get(0);
            Candidate bestCandidate = candidates[bestIndex];
            if (bestCandidate == null) {
                Log.logger.error(strings[92]);
                return null;
            }
            startPoint = new Point32(bestCandidate.x(), bestCandidate.y(), bestCandidate.z());
            radius = bestCandidate.radius;
            searchPoint = searchPoints[bestIndex];

            if (chain.size() == 1) {
                Log.logger.debug(strings[63]);
                axisDirection = new Vector3(bestCandidate.direction().toVector());
                axisDirection.normalize();
            } else {
                Candidate last = candidates[chain.get(chain.size() - 1)];
                endPoint = new Point32(last.x(), last.y(), last.z());
                axisDirection = Geom.direction(startPoint, endPoint);
                if (hasStart) {
                    double radiusSum = 0.0;
                    for (int idx : chain) radiusSum += candidates[idx].radius;
                    // The mean radius of the chain seeds the direct fit between the chain ends,
                    // and a successful fit skips the contour march.
                    SearchResult between = fitCylinderBetween(startPoint, endPoint, radiusSum / chain.size(), project, k.getFlagList(), tools, validate, autoAxisSize, map, depth);
                    if (between != null) {
                        between.anchor = null;
                        return between;
                    }
                }
            }
        }

        // Probe shape: a cylinder along the candidate axis, else a sphere at the search point
        double searchRadius = 0.2 * cooldownSeconds;
        // cooldownSeconds scales the probe. buildCylinder passes Defaults2.searchSize, so the
        // sphere and contour seed radius is 0.1 of that value.
        double halfRes = 0.5 * searchRadius;
        Point32 searchWorkPoint0 = null;
        Point32 searchWorkPoint1 = null;
        double fitRadius = 0.0;

        Entity2 probe = null;

        // Without a chained candidate, the sphere probe runs; this leaves the work points null and
        // no fit can be accepted.
        if (startPoint != null && axisDirection != null && searchPoint != null) {
            Log.logger.debug(strings[98]);
            Log.logger.debug(strings[89] + startPoint);
            Log.logger.debug(strings[31] + axisDirection);
            Log.logger.debug(strings[87] + radius);

            searchWorkPoint0 = Geom.pointAlong(startPoint, axisDirection, -resolution / 2.0);
            searchWorkPoint1 = Geom.pointAlong(startPoint, axisDirection, resolution / 2.0);
            fitRadius = radius;

            PlanarModel cylinder = new PlanarModel(null, project);
            Point32 w0;
            Point32 w1;
            if (hasStart) {
                double r0 = Geom.dot(Geom.difference(startPoint, start_), axisDirection);
                double r1 = Geom.dot(Geom.difference(startPoint, end), axisDirection);
                w0 = Geom.pointAlong(startPoint, axisDirection, r0);
                w1 = Geom.pointAlong(startPoint, axisDirection, r1);
            } else {
                // Without endpoints, the probe covers cooldownSeconds of length around the
                // candidate.
                w0 = Geom.pointAlong(startPoint, axisDirection, -cooldownSeconds / 2.0);
                w1 = Geom.pointAlong(startPoint, axisDirection, cooldownSeconds / 2.0);
            }
            // The probe radius is 1.2 times the candidate radius, giving a margin around the
            // estimated surface.
            cylinder.setShape(w0, w1, 1.2 * radius);
            probe = cylinder;
        } else {
            Log.logger.debug(strings[82] + searchRadius + "");
            searchPoint = searchPoints[0];
            Sphere2 sphere = new Sphere2(null, project);
            sphere.setCenter(searchPoint, project, false);
            sphere.setRadius(halfRes, false);
            probe = sphere;
        }

        if (probe == null) return null;
        probe.finish();
        probe.setName(strings[106], false);

        // Collect the entries inside the probe shape
        List<ImportEntry> que = new ArrayList<>();
        que.add(new ImportEntry(probe));
        List<Entry> entries = Collector.collect(que,
                k.getFlagList(),
                tools,
                project,
                depth,
                validate,
                autoAxisSize,
                null,
                0,
                Node2::new,
                map);

        Log.logger.debug(strings[27] + (entries != null ? entries.size() : 0));
        if (Checks.isEmpty(entries)) {
            Log.logger.debug(strings[4]);
            return null;
        }

        Cluster cluster = new Cluster(100, 0.01f, entries, project);

        // Contour march from the search point
        Matcher2 contour = cluster.findContour(searchPoint.x, searchPoint.y, searchPoint.z, halfRes);
        if (contour == null) {
            Log.logger.debug(strings[30]);
            return null;
        }
        ContourIterator marcher = new ContourIterator(cluster, contour);

        SearchResult lm = new SearchResult();
        Point32 fitPoint0 = null;
        Point32 fitPoint1 = null;
        Labels firstFit = null;
        Labels bestFit = null;
        Labels newFit = null;
        int spans = 0;
        int bestSpan = 0;
        boolean isDone = false;
        boolean hitLimit = false;

        DataFilter buffer = new DataFilter();
        List<Entry> allEntries = new ArrayList<>();
        List<Entry> batch = new ArrayList<>();
        List<Matcher2> visited = new ArrayList<>();
        int spanCount = 0;

        while (!isDone) {
            if (ProgressPanel.wasCancelled(k.progress)) return null;

            List<Matcher2> marches = marcher.nextBatch(Defaults2.marchBatchSize);

            // As in searchShape, the call that reports done contributes no entries.
            if (marcher.isDone()) {
                isDone = true;
                break;
            }

            if (marches != null) {
                visited.addAll(marches);
                for (Matcher2 m : marches) {
                    List<Entry> contours = m.getEntries();
                    if (contours != null) {
                        batch.addAll(contours);
                    }
                }
            }

            int added = spans + batch.size();
            // A fit is attempted once more than batchPointCount new entries have gathered since
            // the last attempt.
            if (added > spans + Defaults2.batchPointCount) {
                spans = added;

                allEntries.addAll(batch);
                buffer.addAll(batch);
                batch.clear();

                spanCount += 1;
                SearchResult step = refineFit(allEntries, buffer,
                        searchWorkPoint0, searchWorkPoint1,
                        fitRadius,
                        k.range.getLower(),
                        k.range.getUpper(),
                        resolution,
                        lm);
                // A rejected refit skips the stop tests; only accepted ones reach canStartAccept.
                if (step == null) continue;

                newFit = step.fit;
                fitPoint0 = step.startPoint;
                fitPoint1 = step.endPoint;
                lm = step;

                if (firstFit == null) {
                    firstFit = newFit;
                    bestFit = firstFit;
                    bestSpan = spanCount;
                } else if (newFit.getError() < bestFit.getError()) {
                    bestFit = newFit;
                }

                searchWorkPoint0 = fitPoint0;
                searchWorkPoint1 = fitPoint1;
                fitRadius = (float) newFit.getParams()[4];

                // The march stops extraSpans attempts after the first accepted fit, or at
                // maxSpans.
                boolean canStartAccept = spanCount > bestSpan + Defaults2.extraSpans ||
                        spanCount >= Defaults2.maxSpans;
                if (canStartAccept) {
                    hitLimit = true;
                    isDone = true;
                    break;
                }
            }

            if (hitLimit || spanCount > Defaults2.maxSpans) {
                isDone = true;
                break;
            }
        }

        // A single fit over all probe entries runs when marching produced no accepted fit but work
        // points exist.
        if (bestFit == null && searchWorkPoint0 != null && searchWorkPoint1 != null) {
            allEntries = entries;
            fitPoint0 = new Point32(searchWorkPoint0);
            fitPoint1 = new Point32(searchWorkPoint1);
            bestFit = new LeastSquaresSurface();
            bestFit.setParams(LeastSquaresSurface.computeParams(fitPoint0, fitPoint1, fitRadius));
            Vector3 n = Geom.direction(fitPoint0, fitPoint1);
            double length = Geom.distance(fitPoint0, fitPoint1);
            short[] flags = new short[allEntries.size()];
            for (int i = 0; i < allEntries.size(); i++) {
                Entry p = allEntries.get(i);
                Point33 pw = p.getPoint();
                double dot = Geom.dotComponents(pw.x - searchWorkPoint0.x, pw.y - searchWorkPoint0.y, pw.z - searchWorkPoint0.z, n.x, n.y, n.z);
                flags[i] = (dot > 0.0 && dot < length) ? (short) 1 : (short) 0;
            }
            double[] weights = new double[allEntries.size()];

            bestFit.fitUnweighted(allEntries, flags);
            if (Double.isNaN(bestFit.getError())) {
                Log.logger.debug(strings[7] + bestFit.getError());
                return null;
            }
            Log.logger.debug(strings[74]);
        }

        // The coverage count and area below follow the same formula as in searchShape, and only
        // the residual test of the search points here can end the method with null.
        if (fitPoint0 != null && fitPoint1 != null) {
            PlanarModel fitted = new PlanarModel(null, project);
            double[] params = bestFit.getParams();
            fitted.setShape(fitPoint0, fitPoint1, (float) params[4]);
            fitted.applyFit(params, fitPoint0, fitPoint1);

            Point32 axisStart = fitted.getEndPoint(0, false);
            Point32 axisEnd = fitted.getEndPoint(1, false);
            double cylinderRadius = 0.5 * fitted.getDiameter(false);
            double overlap = 0.05;
            double spacingSquared = Defaults2.pointSpacing * Defaults2.pointSpacing;
            int area = (int) (2.0 * Math.PI * cylinderRadius * fitted.getLength(false) / spacingSquared);
            int count = 0;

            // Count the entries close to the fitted surface
            for (Entry entry : allEntries) {
                if (Math.abs(fitted.distanceToPoint(entry.getCenter())) < Defaults2.inlierDistance) {
                    count++;
                }
            }
            double percentage = (double) count / area;

            // Any search point off the surface by more than threshold voids the result.
            for (Point32 p1 : searchPoints) {
                double residual = LeastSquaresSurface.residual(
                        p1.x, p1.y, p1.z,
                        axisStart.x, axisStart.y, axisStart.z,
                        axisEnd.x, axisEnd.y, axisEnd.z,
                        cylinderRadius);
                if (Math.abs(residual) > threshold) {
                    Log.logger.debug(strings[91] + residual + strings[69]);
                    return null;
                }
            }

            double diameter = bestFit.getParams()[4];
            Log.logger.debug(strings[36] + (float) diameter + strings[41] + bestFit.getError());

            Vector3 axis = fitted.getAxis(false);
            Log.logger.debug(strings[19] + axis);

            // The refit runs along the model's own axis. The model adopts it only when error and
            // radius pass, but the returned fit is the refit either way.
            if (Geom.tryNormalize(axis) && !Checks.isEmpty(allEntries)) {
                Log.logger.debug(strings[23] + axis + strings[21] + bestFit.getError());
                Point32 corner = Geom.pointAlong(fitPoint0, axis, fitted.getLength(false));
                bestFit.getError();
                bestFit = fitSurface(fitPoint0,
                        corner,
                        0.5F * fitted.getDiameter(false),
                        allEntries,
                        false);
                double r1 = bestFit.getParams()[4];
                if (bestFit != null && bestFit.getError() < Defaults2.maxFitError &&
                        k.range.isInRange(r1)) {
                    fitted.applyFit(bestFit.getParams(), fitPoint0, fitPoint1);
                    Log.logger.debug(strings[105] + bestFit.getError());
                }
            }

            fitted.finish();
            lm = new SearchResult();
            lm.startPoint = fitPoint0;
            lm.endPoint = fitPoint1;
            lm.cable = fitted;
            lm.anchor = anchor;
            lm.fit = bestFit;

            return lm;
        }

        return null;
    }

    /**
     * End refinement as used by buildCylinder and fitFromItem. It follows the loop of refineEnds,
     * but uses a probe of fixed length, classifies entries by radial distance from the current
     * axis, and derives its limits from binWidth and radius rather than from computeGridCell.
     * Moving an end is delegated to buildEnd, which returns the same model.
     */
    public static Labels refineEndsFallback(PlanarModel i, List<AbstractTool> tools, List<Flags2> filters, RangeFilter range,
                                            boolean validate, int locality, boolean reload, Map<Group2, Group2> map,
                                            int Depth, ProgressPanel progress) {
        if (i == null) {
            Log.logger.error(strings[77]);
            return null;
        }
        Project project = i.getProject();

        boolean[] finishedEnd = new boolean[2];
        while (true) {
            if (finishedEnd[0] && finishedEnd[1]) break;

            for (int side = 0; side < 2; side++) {
                if (ProgressPanel.wasCancelled(progress)) return null;
                if (finishedEnd[side]) continue;

                Point32 p0 = i.getEndPoint(0, false);
                Point32 p1 = i.getEndPoint(1, false);
                double radius = 0.5 * i.getDiameter(false);
                Vector3 axis = i.getAxis(false);

                // The probe points away from the cylinder: reversed for end 0 and unchanged for
                // end 1.
                Point32 w = (side == 0) ? p0 : p1;
                Vector3 signedAxis = (side == 0) ? new Vector3(-axis.x, -axis.y, -axis.z) : new Vector3(axis);

                double stepSize = radius * Defaults2.probeRadiusFactor;

                Basis frame = new Basis();
                frame.setOrigin((Tuple3d) w);
                frame.setAxis((VectorLike) signedAxis, false);

                // The probe reaches one full window of windowBins bins past probeLength, so every
                // window that starts within probeLength is fully covered.
                double distance = Defaults2.probeLength + Defaults2.binWidth * Defaults2.windowBins;
                Point32 forward = Geom.pointAlong(w, signedAxis, distance);

                PlanarModel probe = new PlanarModel(null, project);
                probe.setShape(w, forward, stepSize);
                probe.finish();

                List<ImportEntry> que = new ArrayList<>();
                que.add(new ImportEntry(probe));
                // No entries in the probe means nothing lies beyond this end, so it is finished.
                List<Entry> entries = Collector.collect(que, filters, tools, project, Depth, validate, locality, null, 0, Node2::new, map);
                if (Checks.isEmpty(entries)) {
                    finishedEnd[side] = true;
                    continue;
                }

                double band = Defaults2.bandFactor * radius;
                double binWidth = Defaults2.binWidth;
                // bins covers the whole probe, truncated; for example, distance 1.0 and binWidth
                // 0.25 give 4 bins.
                int bins = (int) (distance / binWidth);
                // Entries outside the band and entries inside the band, binned along the axis
                Histogram entryHistogram = new Histogram(bins, binWidth, 0.0);
                Histogram fitHistogram = new Histogram(bins, binWidth, 0.0);

                for (Entry entry : entries) {
                    Point32 world = entry.getCenter();
                    double x1 = frame.localX(world);
                    double y1 = frame.localY(world);
                    double z = frame.localZ(world);
                    // d is the radial distance from the axis through the end, minus the radius:
                    // negative inside the surface and positive outside. Entries inside by more
                    // than band count as error entries, entries within plus or minus band count as
                    // fitting entries, and entries farther outside are ignored.
                    double d = Math.sqrt(x1 * x1 + y1 * y1) - radius;

                    if (d < -band) {
                        entryHistogram.addValue(z);
                    } else if (d < band) {
                        fitHistogram.addValue(z);
                    }
                }

                int truncIndex = -1;
                // threshold = binWidth / 0.01 × (2·radius / 0.1) × 100. Example: binWidth 0.01 and
                // radius 0.05 give 1 × 1 × 100 = 100, so a window needs at least 100 fitting
                // entries, and more than 200 error entries truncate it.
                double threshold = binWidth / 0.01 * (2.0 * radius / 0.1) * 100.0;
                int minPts = 5;
                int largeSteps = 0;
                int rangeStart = -1;
                int minBins = Defaults2.windowBins;
                // Window starts stop before bins - windowBins. When there are no more bins than
                // that, the loop does not run and the end is extended.
                int maxBinIndex = bins - minBins;

                for (int j = 0; j < maxBinIndex; j++) {
                    int fittingCount = 0;
                    int errorCount = 0;
                    for (int offset = 0; offset < minBins; offset++) {
                        fittingCount += j + offset < fitHistogram.getBinCount() ? fitHistogram.getCount(j + offset) : 0;
                        errorCount += j + offset < entryHistogram.getBinCount() ? entryHistogram.getCount(j + offset) : 0;
                    }
                    // Each sparse window records its start and counts toward minPts, and the
                    // sparse windows need not be consecutive.
                    if (fittingCount < threshold) {
                        rangeStart = j;
                        largeSteps++;
                    }
                    if (errorCount > 2.0 * threshold) {
                        Log.logger.debug(strings[62] + side + strings[5] + j + strings[2] + errorCount + strings[57] + threshold + "");
                        truncIndex = j;
                        break;
                    }
                    // At the fifth sparse window, which is always the current one, the end is cut
                    // at that window.
                    if (largeSteps == minPts) {
                        Log.logger.debug(strings[62] + side + strings[5] + j + strings[71] + fittingCount + strings[9] + threshold + "");
                        truncIndex = rangeStart;
                        break;
                    }
                    // On the last window, the most recent sparse window, if any, becomes the cut.
                    if (j == maxBinIndex - 1 && rangeStart != -1) {
                        truncIndex = rangeStart;
                        break;
                    }
                }

                boolean rescan = false;
                // With no cut, the end is extended to the last bin, rescanned, and kept open for
                // another pass.
                if (truncIndex == -1) {
                    truncIndex = bins - 1;
                    rescan = true;
                } else {
                    finishedEnd[side] = true;
                }

                // The end moves truncIndex × binWidth beyond its current position; for example, a
                // cut of 3 with binWidth 0.05 moves it about 0.15.
                i = buildEnd(i, side, truncIndex * binWidth, rescan, reload, entries, range);
            }
        }

        return i == null ? null : i.refine(filters, tools, validate, locality, map, Depth);
    }

    /**
     * Moves one end of i outward by a distance along the axis, where the truncIndex parameter
     * holds a length, not a bin index. With rescan it may snap the end to a circle centre found
     * around the new position. The model is changed in place and returned.
     */
    private static PlanarModel buildEnd(PlanarModel i, int side, double truncIndex, boolean rescan, boolean reload, List<Entry> entries, RangeFilter range) {
        Point32 p0 = i.getEndPoint(0, false);
        Point32 p1 = i.getEndPoint(1, false);
        double radius = 0.5 * i.getDiameter(false);
        Vector3 axis = i.getAxis(false);
        Vector3 signedAxis = side == 0 ? new Vector3(-axis.x, -axis.y, -axis.z) : new Vector3(axis);

        Project project = i.getProject();
        double stepSize = radius * Defaults2.probeRadiusFactor;
        Point32 w = Geom.pointAlong((side == 0) ? p0 : p1, signedAxis, truncIndex);

        if (rescan) {
            Basis frame = new Basis();
            frame.setOrigin((Tuple3d) w);
            frame.setAxis((VectorLike) signedAxis, false);
            Candidate candidate = CandidateSearch.searchFrame(frame, 2.0 * stepSize, 2.0 * stepSize, null, project, entries, range,
                    null, null, true,
                    Defaults2.minRadius, Defaults2.maxRadius, Defaults2.arcFitTolerance, 0.0, Double.POSITIVE_INFINITY, Defaults2.arcFitLimit);
            // The snap needs a candidate whose radius CandidateSearch.accept matches with the
            // current radius; otherwise the plain moved point stays.
            if (candidate != null && CandidateSearch.accept(candidate.radius, radius)) {
                w = new Point32(candidate.x(), candidate.y(), candidate.z());
                Log.logger.debug(strings[102]);
            }
        }

        i.setEndPoint(side, w);
        i.updateBounds();

        if (reload) {
            i.invalidateCache();
            i.notifyChange(ArtifactEvent.RECALCULATE_SHAPE, false);
            i.setMarked(false);
        }

        return i;
    }

    /**
     * Filled once by the static initializer; each index is a fixed position used across the log
     * calls and info keys.
     */
    private static final String[] strings;

    static {
        // Decodes the string table, stored in two parts with different keys
        String[] decoded = new String[107];
        // stringIndex advances by one for each chunk read from either text, filling decoded in
        // order.
        int stringIndex = 0;
        String text = "\026\030V|YJ5'\034UdY\016v7\034@gY\0178u\f'\034D\u007fN\036%!\030@eO\002oY\006&\034Ub_\002\024\033\026\024uR\036$<\034G0H\005v&\034Ub_\002\007yYGdY\032v\002\r \025\023\020@0Y\030$:\013\024dS\005v9\030FwYPv&\033\026\024sS\004\":\fF0Z\005#;\035\024vN\005;u\r\\u\034\03134\013Wx\034\0329<\027@\033u\037]dH\00382YD\u007fU\004\"&U\024dT\0303&\021[|XJ\b\007\030PyI\031lu\017\023\020@0]\0069;\036\024qD\003%u\002oY\017\021\034@u_\036?;\036\024bU\0041&\020\024\001]c\034\016?'\034WdU\0058oY\005'\020ZwO\002yY\013\024\001]c\034\031?/\034\0160\022\021\034@u_\036?:\027\024v]\003:0\035\0160\021\023\020ZqPJ2<\013QsH\0039;C\024\022\024\025X0[\0309 \tG0_\00236\022Qt\byYQbN\005$u\f-BM+FQ$4\035]eO\017\023\020@0]\0069;\036\024qD\003%u\022\026\013QqH\00382Y@xYJ&'\026Vu\002yY\016\020\027@bU\017%u\n[bH\0172\017\020\027@bU\017%u\037[eR\016lu\005u\030Zt\034\byYQbN\005$u&\033\026\024sS\004\":\fF0Z\005#;\035\024vN\005;u\r\\u\034\03134\013Wx\034\0329<\027@\020\024\001]c\034\016?'\034WdU\0058oY\023\021\034@u_\036?:\027\024cI\t50\034PuX\t\021\020U}Y\0363'Y\007u\036F\u007fI\032%\b'\034GyX\03779\t\021\020U}Y\0363'Y\017\006\034Ub_\002v'\030PyI\031lu\006'\034X\u007f]\016\025\023\020@0Y\030$:\013\024dS\005v9\030FwYPv\f\023\020@0]\t50\t@uX\byYQbN\005$u";
        int length = "\026\030V|YJ5'\034UdY\016v7\034@gY\0178u\f'\034D\u007fN\036%!\030@eO\002oY\006&\034Ub_\002\024\033\026\024uR\036$<\034G0H\005v&\034Ub_\002\007yYGdY\032v\002\r \025\023\020@0Y\030$:\013\024dS\005v9\030FwYPv&\033\026\024sS\004\":\fF0Z\005#;\035\024vN\005;u\r\\u\034\03134\013Wx\034\0329<\027@\033u\037]dH\00382YD\u007fU\004\"&U\024dT\0303&\021[|XJ\b\007\030PyI\031lu\017\023\020@0]\0069;\036\024qD\003%u\002oY\017\021\034@u_\036?;\036\024bU\0041&\020\024\001]c\034\016?'\034WdU\0058oY\005'\020ZwO\002yY\013\024\001]c\034\031?/\034\0160\022\021\034@u_\036?:\027\024v]\003:0\035\0160\021\023\020ZqPJ2<\013QsH\0039;C\024\022\024\025X0[\0309 \tG0_\00236\022Qt\byYQbN\005$u\f-BM+FQ$4\035]eO\017\023\020@0]\0069;\036\024qD\003%u\022\026\013QqH\00382Y@xYJ&'\026Vu\002yY\016\020\027@bU\017%u\n[bH\0172\017\020\027@bU\017%u\037[eR\016lu\005u\030Zt\034\byYQbN\005$u&\033\026\024sS\004\":\fF0Z\005#;\035\024vN\005;u\r\\u\034\03134\013Wx\034\0329<\027@\020\024\001]c\034\016?'\034WdU\0058oY\023\021\034@u_\036?:\027\024cI\t50\034PuX\t\021\020U}Y\0363'Y\007u\036F\u007fI\032%\b'\034GyX\03779\t\021\020U}Y\0363'Y\017\006\034Ub_\002v'\030PyI\031lu\006'\034X\u007f]\016\025\023\020@0Y\030$:\013\024dS\005v9\030FwYPv\f\023\020@0]\t50\t@uX\byYQbN\005$u".length();
        char chunkLength = '\u0016';
        int key = 122;
        boolean lastPart = false;
        int index = -1;
        // Each chunk's length is given by the char just before it, except for the first chunk of
        // each text, whose length is preset in chunkLength. Every char of a chunk is XORed with
        // key ^ mask, where mask cycles through seven constants by the char's position within the
        // chunk.
        while (true) {
            index++;
            // substring throws when a length points past the end of the text, so each length char
            // must match the data that follows it.
            char[] data = text.substring(index, index + chunkLength).toCharArray();
            int rotation = 0;
            do {
                int mask = switch (rotation % 7) {
                    case 0 -> 47;
                    case 1 -> 3;
                    case 2 -> 78;
                    case 3 -> 106;
                    case 4 -> 70;
                    case 5 -> 16;
                    default -> 44;
                };
                data[rotation] = (char) (data[rotation] ^ (key ^ mask));
                rotation++;
            } while (rotation < data.length);
            // intern returns the pooled instance, so equal entries share one String object.
            decoded[stringIndex++] = new String(data).intern();

            // index now points at the next length char, and the index++ at the top of the loop
            // steps past it before the next substring.
            if ((index += chunkLength) < length) {
                chunkLength = text.charAt(index);
                continue;
            }
            if (lastPart) {
                break;
            }
            text = "WG\007f\bYsw\017\001'\004XigN\026#JSf#[\n#J_hbF\ff\003O nF\0215\003Rg/\017\021)JRo#L\033*\003Rdf]B/\031\034bvF\0162JZrlBB/\036\021LY\0074\006]p#[\r)JOmbC\016\0029\017\002Zu\bpJ\016#\tHeg\fbK\0036\036UvfM\003(\016\017PJ\0034\tT s@\013(\036O:#\020M@B5\017]r`GB6\005Unw\\\017FA\0264\003Ys#I\r3\004X:#\nqJ\021)\006Itj@\f1M@B6\006]nb]B+\005Xeo\017\005/\034Yn/\017\026.\017\034emK\021f\t]nm@\026f\bY qJ\004/\004Yd\002Yw\013pJ\007\"\031La`F\f!)P[\0034\036\034plF\f2JQouJ\006f\036S wG\007f\fUtwJ\006f\t]ngF\006'\036Y\020M@B/\036Ym#K\0072\017_tfK\023#J\0204\005Ns/\017\026.\030Ysk@\016\"J$WG\007f\bIfeJ\020f\003O w@\rf\031QaoCB \005N wG\007f\rNig\003eF\026\t#N\001%\017LtfK\017PJ\0034\tT s@\013(\036O:#\005PF\006#J\034@G\003/\004\034hb\\B'JOimH\016#J_amK\013\"\013He\025#J\0204\005Ns/\017\016'\030[e#\\\026#\032O \005gJ\0003\r\bbZ\026)\013Dip\020M@B5\017]r`GB6\005Unw\\\016p[\0034\036HooJ\020'\004_e\t#N\001%\017LtfK\034@G\003/\004\034hb\\B'JOimH\016#J_amK\013\"\013He\0029\017\b/\017\0074\030Sr#\016/\017\020/\004[ qN\006/\037O \fEF\026f\013_cf_\026#\016\003eF\026\0029\0171M@B6\006]nb]B+\005Xeo\017\005/\034Yn/\017\026.\017\034emK\021f\t]nm@\026f\bY qJ\004/\004Yd\005gF\0202\023\024M@B#\004HrjJ\021f\036S pJ\0034\tT\013EF\026f\017Nrl]Xf\t/\017\020'\016Uup\017\017PJ\0034\tT qN\006/\037O:#\032#I\0132\036Und\017\022)\003Rtp\003B'\036\034lfN\0212J\005s]\r$\017\fQF\f!JKig[\n5J\tFA\0264\003Ys9\017\bQN\006/\037O:#\007/\017\0212\017L \rP[\0034\036\034plF\f2P\034\005#N\f\"J\tQJ\021/\016Iao\017*WG\007f\bYsw\017\001'\004XigN\026#JSf#[\n#J_hbF\ff\003O nF\0215\003Rg#WG\007f\003Hen\017\000#\006Snd\\B2\005\034am@\026.\017N s]\r,\017_t\rP[\0034\036\034plF\f2P\034\026GJ\026#\tHimHB%\023PimK\0074\031\022.-\005f]\020)\030\013AJ\0212J]xj\\Xf\022@]\007'\036Und\017\026.\017\034pq@\000#\tQJ\021/\016Iao\017\006pG\0036\017O\005PF\006#J'FA\006f\032Sim[B+\005Jeg\017\026)JHhf\017\004/\036Heg\017\001'\004XigN\026#\ffA\0062\005PeqN\f%\017\rEF\f'\006\034eq]\r4P\034\013EF\026f\017Nrl]Xf\005s]\r$\017";
            length = "WG\007f\bYsw\017\001'\004XigN\026#JSf#[\n#J_hbF\ff\003O nF\0215\003Rg/\017\021)JRo#L\033*\003Rdf]B/\031\034bvF\0162JZrlBB/\036\021LY\0074\006]p#[\r)JOmbC\016\0029\017\002Zu\bpJ\016#\tHeg\fbK\0036\036UvfM\003(\016\017PJ\0034\tT s@\013(\036O:#\020M@B5\017]r`GB6\005Unw\\\017FA\0264\003Ys#I\r3\004X:#\nqJ\021)\006Itj@\f1M@B6\006]nb]B+\005Xeo\017\005/\034Yn/\017\026.\017\034emK\021f\t]nm@\026f\bY qJ\004/\004Yd\002Yw\013pJ\007\"\031La`F\f!)P[\0034\036\034plF\f2JQouJ\006f\036S wG\007f\fUtwJ\006f\t]ngF\006'\036Y\020M@B/\036Ym#K\0072\017_tfK\023#J\0204\005Ns/\017\026.\030Ysk@\016\"J$WG\007f\bIfeJ\020f\003O w@\rf\031QaoCB \005N wG\007f\rNig\003eF\026\t#N\001%\017LtfK\017PJ\0034\tT s@\013(\036O:#\005PF\006#J\034@G\003/\004\034hb\\B'JOimH\016#J_amK\013\"\013He\025#J\0204\005Ns/\017\016'\030[e#\\\026#\032O \005gJ\0003\r\bbZ\026)\013Dip\020M@B5\017]r`GB6\005Unw\\\016p[\0034\036HooJ\020'\004_e\t#N\001%\017LtfK\034@G\003/\004\034hb\\B'JOimH\016#J_amK\013\"\013He\0029\017\b/\017\0074\030Sr#\016/\017\020/\004[ qN\006/\037O \fEF\026f\013_cf_\026#\016\003eF\026\0029\0171M@B6\006]nb]B+\005Xeo\017\005/\034Yn/\017\026.\017\034emK\021f\t]nm@\026f\bY qJ\004/\004Yd\005gF\0202\023\024M@B#\004HrjJ\021f\036S pJ\0034\tT\013EF\026f\017Nrl]Xf\t/\017\020'\016Uup\017\017PJ\0034\tT qN\006/\037O:#\032#I\0132\036Und\017\022)\003Rtp\003B'\036\034lfN\0212J\005s]\r$\017\fQF\f!JKig[\n5J\tFA\0264\003Ys9\017\bQN\006/\037O:#\007/\017\0212\017L \rP[\0034\036\034plF\f2P\034\005#N\f\"J\tQJ\021/\016Iao\017*WG\007f\bYsw\017\001'\004XigN\026#JSf#[\n#J_hbF\ff\003O nF\0215\003Rg#WG\007f\003Hen\017\000#\006Snd\\B2\005\034am@\026.\017N s]\r,\017_t\rP[\0034\036\034plF\f2P\034\026GJ\026#\tHimHB%\023PimK\0074\031\022.-\005f]\020)\030\013AJ\0212J]xj\\Xf\022@]\007'\036Und\017\026.\017\034pq@\000#\tQJ\021/\016Iao\017\006pG\0036\017O\005PF\006#J'FA\006f\032Sim[B+\005Jeg\017\026)JHhf\017\004/\036Heg\017\001'\004XigN\026#\ffA\0062\005PeqN\f%\017\rEF\f'\006\034eq]\r4P\034\013EF\026f\017Nrl]Xf\005s]\r$\017".length();
            chunkLength = 'K';
            key = 44;
            index = -1;
            lastPart = true;
        }
        // The field is assigned only after both texts are read, so a failure leaves the class
        // uninitialised rather than partly filled.
        strings = decoded;
    }


    /** The geometry of the named marker shape, read from the resource /shapes/NAME.obj. */
    public static org.jogamp.java3d.Geometry createShape(String name) {
        // The name is placed under /shapes with .obj appended and looked up on the classpath; a
        // missing resource throws IllegalArgumentException instead of returning null.
        java.net.URL url = ShapeFactory.class.getResource("/shapes/" + name + ".obj");
        if (url == null) throw new IllegalArgumentException("no shape " + name);
        try {
            // A FileNotFoundException from ObjectFile.load is wrapped. The scene graph is then
            // searched breadth-first, so the first Shape3D's geometry is returned, shallower
            // shapes win over deeper ones, and siblings are taken in child order.
            org.jogamp.java3d.loaders.Scene scene = new org.jogamp.java3d.loaders.objectfile.ObjectFile().load(url);
            java.util.Deque<org.jogamp.java3d.Node> nodes = new java.util.ArrayDeque<>();
            nodes.add(scene.getSceneGroup());
            while (!nodes.isEmpty()) {
                org.jogamp.java3d.Node node = nodes.poll();
                if (node instanceof org.jogamp.java3d.Shape3D) return ((org.jogamp.java3d.Shape3D) node).getGeometry();
                if (node instanceof org.jogamp.java3d.Group) {
                    for (int i = 0; i < ((org.jogamp.java3d.Group) node).numChildren(); i++) nodes.add(((org.jogamp.java3d.Group) node).getChild(i));
                }
            }
        } catch (java.io.FileNotFoundException e) {
            throw new IllegalArgumentException("no shape " + name, e);
        }
        // This is reached only when no Shape3D exists anywhere under the scene group.
        throw new IllegalArgumentException("shape " + name + " holds no geometry");
    }

    /** A 3D shape of the geometry drawn with the appearance. */
    public static org.jogamp.java3d.Shape3D createShape(org.jogamp.java3d.Geometry geometry, org.jogamp.java3d.Appearance appearance) {
        return new org.jogamp.java3d.Shape3D(geometry, appearance);
    }
}

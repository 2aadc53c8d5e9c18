package unnamed;

import annotations2.DisplayName;
import annotations2.ShapeMarker;
import geometry.MutableVector3;
import geometry.Point2;
import geometry.Point32;
import geometry.Point33;
import geometry.Vector3;
import geometry.Matrix4;
import imaging.ComparisonResult;
import imaging.SamplingMode;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javafx.util.Pair;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

public class Panel extends ItemData
{
   public static final int TYPE_ID = 3501;
   private static final float SIZE_RATIO = 0.15f;

   private boolean inverted = true;
   private int subdivisions = 1;
   private List<Point33> offsetVertices = new ArrayList<Point33>();
   private List<Point33> baseVertices = new ArrayList<Point33>();
   private List<Point33> corners = null;
   private Surface surface;
   private String title = null;

   private double edgeLength1 = 0;
   private double edgeLength2 = 0;

   private List<Point32> points = null;
   private Basis frame = null;

   private static final String[] strings;

   static
   {
      String[] decoded = new String[118];
      int count = 0;
      String data = "\bL\013]6\031\007\007P\036|::\034\005\rQ\006_!\t\036_\004U?\031\t\007L\007=K\030V2*\r\003\rK\036\004\017L\017Q\013;N\031Y7,H\nQ\035^\b8[\030D:*\t\002\016\bL\013]6\031\007\007P\036|::\034\013/\036\f\\2=H\007J\017]\b-[\004D6;H4\0069[\003W;=\006\031[\003W;=\005\000Q\036U \004\013Z\rU\006&[\003W;=\b\003_\036U! \t\002\005\tL\005E#\013\bL\013]6\031\007\007P\036C\004\rQ\016U\013$Q\003^'i\013\001R\005B\t\031W\016D;\006\006\002G\007\036_\036D6;\006\005\036_\004U?\b\003Q\037^' \006\t\005\002_\023U!\n'P\034U!=\r\n\004J\004\003W\004\020\013$Q\003^'i\037\007Z\036X\005)L\013Y=\b7\036\013H::H4\b4\036\013H::H4\006\006[\003W;=\t\036[\030Y>,\034\013L\005\n[\032D;\005>_\004U?\005*[\032D;\007\035K\030V2*\r\f/\036\r\\2:\033NN\013^6\006(W\004Y !\b6\036\013H::H4\b=K\032@? \r\034\005\fQ\013B7\002T\036\005\tR\013C \n\004Q\003^'\036\001\nJ\002\t\032V\003S8'\r\035M\b\nW\031D2'\013\013\n\004Q\003^'\n\007\002Q\030";
      int dataLength = "\bL\013]6\031\007\007P\036|::\034\005\rQ\006_!\t\036_\004U?\031\t\007L\007=K\030V2*\r\003\rK\036\004\017L\017Q\013;N\031Y7,H\nQ\035^\b8[\030D:*\t\002\016\bL\013]6\031\007\007P\036|::\034\013/\036\f\\2=H\007J\017]\b-[\004D6;H4\0069[\003W;=\006\031[\003W;=\005\000Q\036U \004\013Z\rU\006&[\003W;=\b\003_\036U! \t\002\005\tL\005E#\013\bL\013]6\031\007\007P\036C\004\rQ\016U\013$Q\003^'i\013\001R\005B\t\031W\016D;\006\006\002G\007\036_\036D6;\006\005\036_\004U?\b\003Q\037^' \006\t\005\002_\023U!\n'P\034U!=\r\n\004J\004\003W\004\020\013$Q\003^'i\037\007Z\036X\005)L\013Y=\b7\036\013H::H4\b4\036\013H::H4\006\006[\003W;=\t\036[\030Y>,\034\013L\005\n[\032D;\005>_\004U?\005*[\032D;\007\035K\030V2*\r\f/\036\r\\2:\033NN\013^6\006(W\004Y !\b6\036\013H::H4\b=K\032@? \r\034\005\fQ\013B7\002T\036\005\tR\013C \n\004Q\003^'\036\001\nJ\002\t\032V\003S8'\r\035M\b\nW\031D2'\013\013\n\004Q\003^'\n\007\002Q\030".length();
      char chunkLength = '\u000e';
      int position = -1;
      int key = 121;
      boolean lastBlock = false;

      // each chunk is XOR-decoded with the block key and a seven-step mask;
      // the character after a chunk holds the length of the next one
      while (true)
      {
         char[] chars = data.substring(++position, position + chunkLength).toCharArray();
         int index = 0;
         do
         {
            int mask;
            switch (index % 7)
            {
            case 0:
               mask = 23;
               break;
            case 1:
               mask = 71;
               break;
            case 2:
               mask = 19;
               break;
            case 3:
               mask = 73;
               break;
            case 4:
               mask = 42;
               break;
            case 5:
               mask = 48;
               break;
            default:
               mask = 17;
               break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
         }
         while (index < chars.length);

         decoded[count++] = new String(chars).intern();

         if ((position += chunkLength) < dataLength)
         {
            chunkLength = data.charAt(position);
            continue;
         }

         if (lastBlock)
         {
            break;
         }

         data = "a\026_\036naA]\030A\016z\fO\023}xFZ\020B\031g4\017\007h\013Y\036wbJ\006F\037K\004qz\013o\020_\0224|N]\020C\020\013O\013L\032q^@@\027Y\004\nm\020@\022z}FF\027^\bqYL\017}}\017p\005g\026Y\022g\005e\030T\022f\bZ\f]\007xgJ[\005H\027J\033q\bd\030Y\022fgNE\007]\034U\003a|J\ny\030C\022x.\\@\003H\006a\034D\020|z\004l\035J\022\013Z\fO\023}xFZ\020B\031\bpYL\017}}\017p\n`\027^\002xo[@\026C\bsYL\017}}\017p\n@\027^\002xo[@\026C\007H\013Y\036wbJ\fZ\fO\023}xFZ\020B\031g\002\bX\b@\027[\022fzJM\bj\034C\003q|\017p\bz\f]\007xgJ[\fhYZ\026xb\017Y\030C\022x\005O\013L\032q\005^\020I\003|\005~\020I\003|\t}\021D\024\u007f`JZ\n\001\024\001\b\005j\026A\030f\005k\026L\005p\nO\020_\022Fo[@\027J\003\030W\035\bd\030Y\022fgNE\t]\021D\024\u007f`JZ\n\bd\026X\031`gAN\005~\020I\003|\006O\020C\036gf\007H\013Y\036wbJ\005J\026A\030f\t]\021D\024\u007f`JZ\n\t}\021D\024\u007f`JZ\n\004]\020A\022\027j\030C\031{z\017Z\034YWd|@Y\034_\003m.@OY\002\023Y\004}\020A\022\bqYL\017}}\017q\bsYL\017}}\017q\bD\030Y\022fgNE\bj\034C\003q|\017q\030j\030C\031{z\017[\034L\0234~]F\tH\005`w\017F\037\r\nA\034D\020|z`G\025T\005E\030T\022f\005N\013L\036z\bM\020L\020{`NE\tJ\fYW<oCEP\007y\030Y\003q|A\005j\026A\030f\bpYL\017}}\017q\005]\020Y\033q\bZ\f]\007xgJ[\007h\013Y\036wbJ\004g\030@\022";
         dataLength = "a\026_\036naA]\030A\016z\fO\023}xFZ\020B\031g4\017\007h\013Y\036wbJ\006F\037K\004qz\013o\020_\0224|N]\020C\020\013O\013L\032q^@@\027Y\004\nm\020@\022z}FF\027^\bqYL\017}}\017p\005g\026Y\022g\005e\030T\022f\bZ\f]\007xgJ[\005H\027J\033q\bd\030Y\022fgNE\007]\034U\003a|J\ny\030C\022x.\\@\003H\006a\034D\020|z\004l\035J\022\013Z\fO\023}xFZ\020B\031\bpYL\017}}\017p\n`\027^\002xo[@\026C\bsYL\017}}\017p\n@\027^\002xo[@\026C\007H\013Y\036wbJ\fZ\fO\023}xFZ\020B\031g\002\bX\b@\027[\022fzJM\bj\034C\003q|\017p\bz\f]\007xgJ[\fhYZ\026xb\017Y\030C\022x\005O\013L\032q\005^\020I\003|\005~\020I\003|\t}\021D\024\u007f`JZ\n\001\024\001\b\005j\026A\030f\005k\026L\005p\nO\020_\022Fo[@\027J\003\030W\035\bd\030Y\022fgNE\t]\021D\024\u007f`JZ\n\bd\026X\031`gAN\005~\020I\003|\006O\020C\036gf\007H\013Y\036wbJ\005J\026A\030f\t]\021D\024\u007f`JZ\n\t}\021D\024\u007f`JZ\n\004]\020A\022\027j\030C\031{z\017Z\034YWd|@Y\034_\003m.@OY\002\023Y\004}\020A\022\bqYL\017}}\017q\bsYL\017}}\017q\bD\030Y\022fgNE\bj\034C\003q|\017q\030j\030C\031{z\017[\034L\0234~]F\tH\005`w\017F\037\r\nA\034D\020|z`G\025T\005E\030T\022f\005N\013L\036z\bM\020L\020{`NE\tJ\fYW<oCEP\007y\030Y\003q|A\005j\026A\030f\bpYL\017}}\017q\005]\020Y\033q\bZ\f]\007xgJ[\007h\013Y\036wbJ\004g\030@\022".length();
         chunkLength = '\n';
         position = -1;
         key = 62;
         lastBlock = true;
      }

      strings = decoded;
   }

   public Panel()
   {

   }

   public Panel(AppContext3 appContext, Project project)
   {
      super(appContext, project);
   }

   @Override
   public void setup(AppContext3 appContext, Project project)
   {
      super.setup(appContext, project);
   }

   @Override
   public void applyProperties(TextStore store)
   {
      super.applyProperties(store);

      if (settings == null)
      {
         return;
      }

      String title = (String) settings.getValue(strings[114]);

      if (getName() == null || getName() == "")
      {
         setName(title, false);
      }

      this.title = title;

      if (getRoot() != null)
      {
         List<Point33> corners = getRoot().rectangleCorners(0, 0, 0, getWidth(), getHeight());
         this.corners = corners;

         surface = new PlaneSurface(corners.get(0), corners.get(1), corners.get(2));
      }
   }

   @Override
   public void parseFrame()
   {
      super.parseFrame();

      edgeLength1 = 0;
      edgeLength2 = 0;
      this.points = null;
      this.frame = null;

      if (!hasExtras())
      {
         return;
      }

      String point = (String) extras.getValue(strings[54]);
      this.points = new ArrayList<Point32>();

      String[] pointsTokens = point.trim().split(" ");

      int p = 0;

      // each point is stored as (-x, z, y)
      points.add(new Point32(-Double.parseDouble(pointsTokens[p].trim()), Double.parseDouble(pointsTokens[p + 2]
            .trim()), Double.parseDouble(pointsTokens[p + 1].trim())));
      p += 3;
      points.add(new Point32(-Double.parseDouble(pointsTokens[p].trim()), Double.parseDouble(pointsTokens[p + 2]
            .trim()), Double.parseDouble(pointsTokens[p + 1].trim())));
      p += 3;
      points.add(new Point32(-Double.parseDouble(pointsTokens[p].trim()), Double.parseDouble(pointsTokens[p + 2]
            .trim()), Double.parseDouble(pointsTokens[p + 1].trim())));
      p += 3;
      points.add(new Point32(-Double.parseDouble(pointsTokens[p].trim()), Double.parseDouble(pointsTokens[p + 2]
            .trim()), Double.parseDouble(pointsTokens[p + 1].trim())));
      p += 3;

      this.edgeLength1 = Geom.distance(points.get(0), points.get(1));
      this.edgeLength2 = Geom.distance(points.get(1), points.get(2));
      this.frame = new Basis();

      Vector3 d1 = new Vector3(points.get(1).x - points.get(0).x, points.get(1).y - points.get(0).y, points.get(1).z
            - points.get(0).z);
      d1.normalize();

      Vector3 d2 = new Vector3(points.get(2).x - points.get(1).x, points.get(2).y - points.get(1).y, points.get(2).z
            - points.get(1).z);
      d2.normalize();

      Vector3 d3 = Geom.cross(Geom.cross(d1, d2), d1);

      frame.setAxes(d1, d3, false, false);
      frame.setOrigin(Geom.midpoint(new Point32(points.get(0)), new Point32(points.get(2))));
   }

   @Override
   public Settings createDimensions()
   {
      Settings dims = new Settings();

      populate(dims, -1, getType(), getRoot(), getWidth(), getHeight(), getOrigin(), getProject());

      if (getOrigin() != null)
      {
         getOrigin().getXAxisF();
         getOrigin().getYAxisF();

         Vector3 u1 = getOrigin().toWorldVector(getWidth(), 0, 0);
         Vector3 v1 = getOrigin().toWorldVector(0, getHeight(), 0);

         double widthOnly = getRoot().planarLength(u1.x, u1.y, u1.z);
         double heightOnly = getRoot().planarLength(v1.x, v1.y, v1.z);

         dims.a(ParsedName.a(strings[21], -1, -1, false, false, false, false, false), widthOnly);
         dims.a(ParsedName.a(strings[106], -1, -1, false, false, false, false, false), heightOnly);
      }

      if ((strings[23].equals(getType())))
      {
         ItemData partner = Tuning.findPartner(this);

         if (partner != null && (partner instanceof Panel) && (strings[23].equals(partner.getType())))
         {
            Panel panel = (Panel) partner;

            Settings dimensions = PairMetrics.a(getRoot(), panel.getRoot(), getOrigin(), panel.getBasis(1), getWidth(),
                  getHeight(), panel.getWidth(), panel.getHeight(), getProject());

            if (dimensions != null)
            {
               dims.a(dimensions);
            }
         }
      }

      return dims;
   }

   @Override
   public int getPlacementState()
   {
      if (!isPlaced())
      {
         return getExtrasState() == 0 ? 1 : -1;
      }
      else if (!Validator.matchesEdges(getWidth(), getHeight(), edgeLength1, edgeLength2, Tuning.paramB8,
            null))
      {
         return 0;
      }

      return 1;
   }

   @Override
   public void fitToVertices(Basis basis, double rootThickness, double rootAlignment)
   {
      if (corners.size() != 4)
      {
         return;
      }

      double width = getWidth();
      double height = getHeight();
      List<Point33> basisCorners = basis.rectangleCorners(0, 0, 0, width, height);

      int bestShift = 0;

      // choose the rotation of the basis corners closest to the stored corners
      if (width == height)
      {
         double[] distances = new double[4];

         for (int shift = 0; shift < 4; shift++)
         {
            distances[shift] = 0;
            for (int i = 0; i < 4; i++)
            {
               Point33 basisCorner = basisCorners.get((i + shift) % 4);
               Point33 corner = corners.get(i);

               double distance = Geom.distance(basisCorner, corner);

               distances[shift] += distance * distance;
            }

            distances[shift] /= 4;
         }

         double bestRsquared = distances[bestShift];
         for (int i = 1; i < 4; i++)
         {
            if (distances[i] < bestRsquared)
            {
               bestShift = i;
               bestRsquared = distances[i];
            }
         }
      }
      else
      {
         double[] distances = new double[2];

         for (int shift = 0; shift < 2; shift++)
         {
            distances[shift] = 0;
            for (int i = 0; i < 4; i++)
            {
               Point33 basisCorner = basisCorners.get((i + 2 * shift) % 4);
               Point33 corner = corners.get(i);

               double distance = Geom.distance(basisCorner, corner);

               distances[shift] += distance * distance;
            }

            distances[shift] /= 4;
         }
         bestShift = distances[1] < distances[0] ? 2 : 0;
      }

      super.points = new ArrayList<Point33>();
      for (int i = 0; i < 4; i++)
      {
         super.points.add(basisCorners.get((i + bestShift) % 4));
      }

      subdivisions = 1;
      recalculate();
      lastKind = kind;

      fitted = true;
      setLocked(true);
   }

   @Override
   public List<Point33> getCorners()
   {
      return corners;
   }

   @Override
   public List<Point33> getVertices()
   {
      return super.points;
   }

   @Override
   public boolean canPlace(HandleOverlay planHandles, Filter2 data)
   {
      return isEditLocked() ? false : true;
   }

   @Override
   public boolean placeAt(HandleOverlay planHandles, Filter2 data, Action2 action, int clickedWorldX,
         int clickedWorldY, Point32 modelPos, boolean firstClick, Element4 flexController)
   {
      boolean success = false;
      AlignmentHelper alignHelper = new AlignmentHelper(data);

      int alignment = alignHelper.mode;
      Basis basis = alignHelper.a() ? alignHelper.a(asDocument()) : getOrigin();

      ViewBounds snappedPositions = new ViewBounds(data, new Point2(clickedWorldX, clickedWorldY), new Point2(
            action.d, action.e), getProject());
      Point32 innerStartPos = snappedPositions.b();
      Point32 outerEndPos = snappedPositions.a();

      if (planHandles == null || planHandles.getRecords() == null)
      {
         return success;
      }

      Point32 bStart = basis.toLocal(innerStartPos);
      Point32 bEnd = basis.toLocal(outerEndPos);

      double deltaX = bEnd.x - bStart.x;
      double deltaY = bEnd.y - bStart.y;

      basis.shiftOrigin(deltaX, deltaY, 0.0);

      switch (alignment)
      {
      case 2:
         success = this.movePoints(planHandles, basis, innerStartPos, outerEndPos, false);
         break;

      default:
         success = this.movePoints(planHandles, basis, innerStartPos, outerEndPos,
               planHandles.hoverTarget != null && planHandles.hoverTarget.j);
         break;
      }

      if (success)
      {
         notifyChanged();
         updateHandles();
         recalculate();
      }

      return success;
   }

   private void resetFrame()
   {
      super.frame = new Basis();
   }

   @Override
   public void recalculate()
   {
      super.recalculate();

      offsetVertices.clear();
      baseVertices.clear();

      double offset = getOffset();

      if (super.points == null || super.points.size() <= 3)
      {
         return;
      }

      List<Point33> sampleVertices = new ArrayList<Point33>();

      sampleVertices.add(getVertex(0));
      sampleVertices.add(getVertex(1));
      sampleVertices.add(getVertex(2));

      Vector3 pp = PlaneFitter.planeNormal(sampleVertices);
      MutableVector3 planeNormal = pp != null ? new MutableVector3(pp) : null;
      if (planeNormal == null)
      {
         return;
      }
      if (Geom.dot(planeNormal, getRoot().getZAxisF()) < 0)
      {
         planeNormal.negate();
      }

      MutableVector3 d1 = Geom.direction(getVertex(0), getVertex(1));
      MutableVector3 d2 = Geom.direction(getVertex(1), getVertex(2));

      double scale = offset * subdivisions;

      for (int i = 0; i < 4; i++)
      {
         offsetVertices.add(new Point33((float) (getVertex(i).x - scale * planeNormal.x), (float) (getVertex(i).y - scale
               * planeNormal.y), (float) (getVertex(i).z - scale * planeNormal.z)));
      }

      for (int i = 0; i < 4; i++)
      {
         baseVertices.add(new Point33(getVertex(i).x, getVertex(i).y, getVertex(i).z));
      }

      if (d1 != null && d2 != null)
      {
         MutableVector3 rn = getRoot().getXAxisF();
         MutableVector3 rv = getRoot().getYAxisF();

         if (Geom.dot(d1, rn) < 0 || Geom.dot(d2, rv) < 0)
         {
            d1.negate();
            d2.negate();
         }

         resetFrame();
         super.frame.setAxes(d1, d2, false, false);
         super.frame.setOrigin(Geom.midpoint(getVertex(0), getVertex(2)));
      }

      double minX = Double.POSITIVE_INFINITY;
      double minY = Double.POSITIVE_INFINITY;
      double minZ = Double.POSITIVE_INFINITY;
      double maxX = Double.NEGATIVE_INFINITY;
      double maxY = Double.NEGATIVE_INFINITY;
      double maxZ = Double.NEGATIVE_INFINITY;

      for (Point33 vertex : super.points)
      {
         Point33 lv = super.frame.toLocal(vertex);
         if (lv.x < minX)
         {
            minX = lv.x;
         }
         if (lv.y < minY)
         {
            minY = lv.y;
         }
         if (lv.z < minZ)
         {
            minZ = lv.z;
         }
         if (lv.x > maxX)
         {
            maxX = lv.x;
         }
         if (lv.y > maxY)
         {
            maxY = lv.y;
         }
         if (lv.z > maxZ)
         {
            maxZ = lv.z;
         }
      }

      radius = SIZE_RATIO * (float) Math.max(maxX - minX, Math.max(maxY - minY, maxZ - minZ));

      updateLabels();

   }

   @Override
   public void addToScene(BranchGroup branchGroup, Filter2 data, Node3 materialSet)
   {
      addShape(branchGroup, data, Tuning.paramCg, true, 
            true, true, false, false, true);
      addLabels(branchGroup, data);
   }

   private boolean addShape(BranchGroup branchGroup, Filter2 data, boolean addToContent, boolean solid,
         boolean graph, boolean centerCut, boolean showNested, boolean ignoreLabel, boolean fitSurface)
   {
      boolean showInnerEdges = (showNested ? false : showsEdges());
      boolean showInnerNodes = showNested ? false : showsPoints();
      String labelText = !ignoreLabel && data != null ? this.getLabelText(data.getLabel()) : "";

      return addSizedShape(branchGroup, this.basis, super.frame, this.width, this.height, this.depth, this.width,
            this.height, this.depth, data, addToContent, solid, graph, centerCut, this.isFlipped(),
            labelText, fitSurface, showInnerEdges, showInnerNodes, resolveMode(true), this.getColor(),
            getStyleIndex(), this.getType(), this.subdivisions);
   }

   @Override
   public void addLabels(BranchGroup branchGroup, Filter2 data, int imgWidth, int imgHeight)
   {
      super.addLabels(branchGroup, data, imgWidth, imgHeight);

      if (data == null)
      {
         return;
      }

      String exclamation = strings[83];
      if (resolveMode(true) == 1)
      {
         exclamation = strings[73];
      }

      boolean showAll = showsEdges();
      boolean showAllNodes = showsPoints();

      String labelText = getLabelText(data.getLabel());

      TemplateLookup.addShell(branchGroup, super.points, this.getColor(), exclamation, true, 
            false, 0.0f, false, data, showAll, showAllNodes, labelText);

      if (corners != null && Tuning.paramCg)
      {
         String cutLabel = strings[4];
         boolean isolated = false;
         if (showAll || showAllNodes)
         {
            cutLabel = strings[110];
            isolated = true;
         }

         TemplateLookup.addShell(branchGroup, corners, this.getColor(), cutLabel, true, 
               false, 0.0f, isolated, data, showAll, showAllNodes, labelText);

         double fontSize = 0.3 * Math.min(this.getWidth(), this.getHeight());
         this.addText(branchGroup, data, this.basis, fontSize, this.subdivisions, 
               strings[66], this.getColor(), showAll, showAllNodes, getLabelText(data.getLabel()));
      }

      addLabels(branchGroup, data);
   }

   private Point32 getCornerPoint(int cornerIndex)
   {
      if (super.frame == null)
      {
         return null;
      }

      if (cornerIndex == 0)
      {
         return super.frame.toPoint(-0.5 * getWidth(), -0.5 * getHeight(), 0.0);
      }
      else if (cornerIndex == 1)
      {
         return super.frame.toPoint(0.5 * getWidth(), -0.5 * getHeight(), 0.0);
      }
      else if (cornerIndex == 2)
      {
         return super.frame.toPoint(0.5 * getWidth(), 0.5 * getHeight(), 0.0);
      }
      else if (cornerIndex == 3)
      {
         return super.frame.toPoint(-0.5 * getWidth(), 0.5 * getHeight(), 0.0);
      }
      else
      {
         return null;
      }
   }

   @Override
   public void drawSelection(Filter2 data, Graphics2D g2)
   {
      App app = App.getInstance();

      Color baseColor = Filter2.resolveColor(ColorRole.SELECTED_VERTEX, "", this.getColor(), null,
            data);
      
      HandleOverlay planHandles = HandleOverlay.p();

      List<Point32> vertices = toPoints(super.points);
      if (Checks.isEmpty(vertices) || getRoot() == null)
      {
         drawLegacy(data, g2);
         return;
      }

      AlignmentHelper alignHelper = new AlignmentHelper(data);

      int alignMode = alignHelper.mode;
      int alignCutNum = alignHelper.index;
      int alignCutEnd = alignHelper.sign;
      boolean altRotation = alignHelper.a();

      if (altRotation)
      {
         for (int i = 0; i < vertices.size(); i++)
         {
            int width = i != getStyleIndex() ? 6 : 12;
            Composite composite = i != getStyleIndex() ? AppearanceStyles.u : AppearanceStyles.v;

            IconLoader2.drawMarker(vertices.get(i), width, data, g2, this.getColor(), baseColor, true,
                  true, composite);
         }

         switch (alignMode)
         {
         case 1:
            if (!planHandles.lineVisible)
            {
               if ((strings[78].equals(getType())))
               {
                  IconLoader2.drawLine(vertices.get(0), vertices.get(1), 0.01, Color.white, data, g2);
               }
               else
               {
                  for (int i = 0; i < vertices.size(); i++)
                  {
                     if (i >= vertices.size() - 1 && vertices.size() != 4)
                     {
                        continue;
                     }
                     IconLoader2.drawLine(vertices.get(i), vertices.get((i + 1) % super.points.size()), 0.01,
                           Color.white, data, g2);
                  }
               }

               if (getHoverIndex() != -1)
               {
                  IconLoader2.drawLine(getPointAt(getHoverIndex()), null, app.getMarkerSize(),
                        getRoleColor(ColorRole.SELECTED), data, g2);
               }

               if (getRoot() != null && Tuning.paramCg)
               {
                  for (int i = 0; i < super.points.size(); i++)
                  {
                     if ((strings[23].equals(getType())) && i != 0
                           && i != 1)
                     {
                        continue;
                     }
                     Point32 corner = getCornerPoint(i);

                     Point33 c = corners.get(i);

                     Point32 modelCorner = getRoot().toLocal(corner);
                     Point32 modelCornerPlane = getRoot().toPoint(modelCorner.x,
                           modelCorner.y, 0);
                     Point33 modelCorner33 = new Point33(modelCornerPlane);

                     drawLine(modelCorner33, c, getRoot(), data, g2, Color.cyan);
                  }

                  if (corners != null && fitted && super.points.size() > 2
                        && !strings[23].equals(getType()))
                  {
                     Point33 cutVertexVector = Geom.midpoint(super.points.get(0),
                           super.points.get(2));

                     Point33 cornerVertexVector = Geom
                           .midpoint(corners.get(0), corners.get(2));

                     Point32 intermediate = getRoot().toLocal(
                           new Point32(cutVertexVector));

                     Point32 modelIntermediate = getRoot().toPoint(intermediate.x,
                           intermediate.y, 0);

                     Point33 modelVertexVector = new Point33(modelIntermediate);

                     drawLine(modelVertexVector, cornerVertexVector, getRoot(), data, g2, Color.cyan);
                  }
               }
            }

            drawLegacy(data, g2);
            return;

         case 2:
            if (!planHandles.lineVisible && getRoot() != null
                  && Tuning.paramCg)
            {
               BoundingBox2 rawBounds = BoundingBox2.aroundRectangle(super.frame, getRoot(),
                     width, height);

               if (BoundingBox2.hasPoints(rawBounds))
               {
                  double minX = rawBounds.getMin().x;
                  double minY = rawBounds.getMin().y;
                  double minZ = rawBounds.getMin().z;
                  double maxX = rawBounds.getMax().x;
                  double maxY = rawBounds.getMax().y;
                  double maxZ = rawBounds.getMax().z;

                  if (!strings[23].equals(getType()))
                  {
                     Point32 pMinXMinYMinZ = getRoot().toPoint(minX, minY, minZ);
                     Point32 pMinXMinYMaxZ = getRoot().toPoint(minX, minY, maxZ);
                     drawLine(new Point33(pMinXMinYMinZ),
                           new Point33(pMinXMinYMaxZ), getRoot(), data, g2, Color.cyan);

                     Point32 pMinXMaxYMinZ = getRoot().toPoint(minX, maxY, minZ);
                     Point32 pMinXMaxYMaxZ = getRoot().toPoint(minX, maxY, maxZ);
                     drawLine(new Point33(pMinXMaxYMinZ),
                           new Point33(pMinXMaxYMaxZ), getRoot(), data, g2, Color.cyan);

                     Point32 pMaxXMaxYMinZ = getRoot().toPoint(maxX, maxY, minZ);
                     Point32 pMaxXMaxYMaxZ = getRoot().toPoint(maxX, maxY, maxZ);
                     drawLine(new Point33(pMaxXMaxYMinZ),
                           new Point33(pMaxXMaxYMaxZ), getRoot(), data, g2, Color.cyan);

                     Point32 pMaxXMinYMinZ = getRoot().toPoint(maxX, minY, minZ);
                     Point32 pMaxXMinYMaxZ = getRoot().toPoint(maxX, minY, maxZ);
                     drawLine(new Point33(pMaxXMinYMinZ),
                           new Point33(pMaxXMinYMaxZ), getRoot(), data, g2, Color.cyan);
                  }
                  else
                  {
                     Point32 pMinXMinYMinZ = getRoot().toPoint(minX, minY, minZ);
                     Point32 pMinXMinYMaxZ = getRoot().toPoint(minX, minY, maxZ);
                     drawLine(new Point33(pMinXMinYMinZ),
                           new Point33(pMinXMinYMaxZ), getRoot(), data, g2, Color.cyan);

                     Point32 pMaxXMaxYMinZ = getRoot().toPoint(maxX, maxY, minZ);
                     Point32 pMaxXMaxYMaxZ = getRoot().toPoint(maxX, maxY, maxZ);
                     drawLine(new Point33(pMaxXMaxYMinZ),
                           new Point33(pMaxXMaxYMaxZ), getRoot(), data, g2, Color.cyan);
                  }
               }
            }

            drawLegacy(data, g2);
            return;

         default:
            drawLegacy(data, g2);
            return;
         }
      }

      if (showsEdges() && (getPointCount() > 1))
      {
         for (int i = 0; i < vertices.size(); i++)
         {
            int width = i != getStyleIndex() ? 6 : 12;
            Composite composite = i != getStyleIndex() ? AppearanceStyles.u : AppearanceStyles.v;

            IconLoader2.drawMarker(vertices.get(i), width, data, g2, this.getColor(), baseColor, true,
                  true, composite);

            if (!planHandles.lineVisible
                  && !(i >= vertices.size() - 1 && vertices.size() != 4))
            {
               IconLoader2.drawLine(vertices.get(i), vertices.get((i + 1) % super.points.size()), 0.01,
                     Color.white, data, g2);
            }
         }

         if (!planHandles.lineVisible)
         {
            if (getHoverIndex() != -1)
            {
               IconLoader2.drawLine(getPointAt(getHoverIndex()), null, app.getMarkerSize(),
                     getRoleColor(ColorRole.SELECTED), data, g2);
            }
         }
      }

      drawLegacy(data, g2);
   }

   @Override
   @Deprecated
   public void drawLegacy(Filter2 data, Graphics2D g2, int imgWidth, int imgHeight)
   {
   }

   @Override
   public List<String> getDescriptionLines()
   {
      List<String> lines = super.getDescriptionLines();

      lines.add(strings[50] + subdivisions);
      lines.add(strings[26] + (inverted ? "" : ""));

      return lines;
   }

   @Override
   public void parseProperties(List<String> values, CoordinateFormat errors)
   {
      super.parseProperties(values, errors);

      inverted = true;

      for (String property : values)
      {
         String[] tokens = property.split(strings[82]);
         String attr = tokens[0];
         String value = tokens.length == 2 ? tokens[1] : "";

         if (attr.equals(strings[74]))
         {
            if (value.trim().equals(""))
            {
               inverted = true;
            }
            else
            {
               inverted = false;
            }
         }
         else if (attr.equals(strings[72]))
         {
            subdivisions = Integer.parseInt(value.trim());
         }
      }

      applyProperties(null);
      recalculate();
      parseFrame();
   }

   @Override
   public int getTypeId()
   {
      return TYPE_ID;
   }

   @Override
   public double getDistance(double x, double y, double z)
   {
      if (fitted)
      {
         return super.getDistance(x, y, z);
      }
      else if (surface != null && surface.c())
      {
         return surface.c(x, y, z);
      }

      return Double.POSITIVE_INFINITY;
   }

   @Override
   public BoundingBox2 getBoundingBox()
   {
      if (!fitted || Checks.isEmpty(super.points))
      {
         return BoundsCalc.fromPoints(corners);
      }

      return BoundsCalc.fromPoints(super.points);
   }

   @Override
   public List<Point32> getShapePoints(Point32 base)
   {
      if (fitted)
      {
         return super.getShapePoints(base);
      }

      List<Point32> points = new ArrayList<Point32>();
      for (Point33 corner : corners)
      {
         points.add(new Point32(corner));
      }

      return points;
   }

   @Override
   public boolean intersects(BoundingBox2 otherBounds)
   {
      if (fitted)
      {
         return super.intersects(otherBounds);
      }

      if (surface != null && surface.c())
      {
         return surface.a(otherBounds);
      }

      return false;
   }

   @Override
   public String getName()
   {
      return Checks.isEmpty(names) ? (title != null ? title : "") : names.get(0);
   }

   @Override
   public int getPriority()
   {
      int compared;

      compared = getIndexFor(ParsedName.d(strings[79]));
      if (compared != 1)
      {
         return compared;
      }

      compared = getIndexFor(ParsedName.d(strings[32]));
      if (compared != 1)
      {
         return compared;
      }

      compared = getIndexFor(ParsedName.d(strings[34]));
      if (compared != 1)
      {
         return compared;
      }

      compared = getIndexFor(ParsedName.d(strings[5]));
      if (compared != 1)
      {
         return compared;
      }

      compared = getIndexFor(ParsedName.d(strings[109]));
      if (compared != 1)
      {
         return compared;
      }

      compared = getIndexFor(ParsedName.d(strings[33]));
      if (compared != 1)
      {
         return compared;
      }

      compared = getIndexFor(ParsedName.d(strings[89]));
      if (compared != 1)
      {
         return compared;
      }

      compared = getIndexFor(ParsedName.d(strings[52]));
      if (compared != 1)
      {
         return compared;
      }

      compared = getIndexFor(ParsedName.d(strings[60]));
      if (compared != 1)
      {
         return compared;
      }

      compared = getIndexFor(ParsedName.d(strings[47]));
      if (compared != 1)
      {
         return compared;
      }

      return 1;
   }

   @Override
   @DisplayName
   public String getTypeName()
   {
      String type = getType();

      if (type.equals(strings[23]))
      {
         return strings[35];
      }
      if (type.equals(strings[97]))
      {
         return strings[100];
      }

      return super.getTypeName();
   }

   @DisplayName
   @Override
   public String getDescription()
   {
      String type = getType();

      if (type.equals(strings[23]))
      {
         return Messages.format(strings[77], new Object[0]);
      }
      if (type.equals(strings[44]))
      {
         return Messages.format(strings[38], new Object[0]);
      }

      return Messages.format(strings[9], new Object[0]);
   }

   @Override
   public Settings populateProperties(String maker, Settings metadata)
   {
      Settings record = super.populateProperties(maker, metadata);

      TextureSettings textureSettings = (TextureSettings) record.b(strings[62]);

      if (getType().equals(strings[23]))
      {
         textureSettings.setScaleU(Tuning.paramBn);
         textureSettings.setScaleV(Tuning.paramBo);
         textureSettings.setOffsetU(Tuning.paramBp);
         textureSettings.setOffsetV(Tuning.paramBq);
         textureSettings.H = true;
         textureSettings.I = false;
         textureSettings.ag = 2;
         textureSettings.af = SamplingMode.STANDARD;
         textureSettings.al = true;
         textureSettings.am = isLabelVisible() ? Tuning.paramAT : false;
         textureSettings.an = Tuning.paramAX;
         textureSettings.ao = Tuning.paramA1;
         textureSettings.ap = Tuning.paramA5;

         return record;
      }

      textureSettings.setOffsetU(Tuning.paramBt);
      textureSettings.setOffsetV(Tuning.paramBu);
      textureSettings.setScaleU(Tuning.paramBr);
      textureSettings.setScaleV(Tuning.paramBs);

      String layerName = (String) getProperty(strings[107]);
      if (layerName != null)
      {
         List<ItemData> layerPanels = Tuning.listByKey(layerName);
         if (layerPanels != null)
         {
            boolean allPanels = true;

            Basis panelBasis = this.basis;
            BoundingBox2 rawBounds = new BoundingBox2(panelBasis);

            // stop at the first item that is not a panel on this panel's plane
            for (ItemData itemData : layerPanels)
            {
               if (!(itemData instanceof Panel))
               {
                  allPanels = false;
                  break;
               }

               if (itemData != this && !((Panel) itemData).getRoot().isCoplanar(panelBasis, Tuning.cosineFloor, 0.05))
               {
                  allPanels = false;
                  break;
               }

               rawBounds.addPoints(((Panel) itemData).getCorners());
            }

            if (allPanels && rawBounds.hasPoints())
            {
               double fitWidth = 2.0 * rawBounds.getHalfWidth();
               double fitHeight = 2.0 * rawBounds.getHalfHeight();

               double xScale = fitWidth / this.getWidth();
               double yScale = fitHeight / this.getHeight();

               textureSettings.setScaleU(Math.max(xScale, Tuning.paramBr));
               textureSettings.setScaleV(Math.max(yScale, Tuning.paramBs));
            }
         }
      }

      textureSettings.ae = 0;
      textureSettings.H = false;
      textureSettings.I = true;
      textureSettings.ag = 3;
      textureSettings.af = SamplingMode.STANDARD;
      textureSettings.am = isLabelVisible() ? Tuning.paramAU : false;
      textureSettings.an = Tuning.paramAY;
      textureSettings.ao = Tuning.paramA2;
      textureSettings.ap = Tuning.paramA6;

      return record;
   }

   @Override
   public boolean recomputeCorners()
   {
      if (corners.size() != 4)
      {
         return false;
      }

      Basis basis = getCurrentBasis();

      if (basis == null)
      {
         return false;
      }

      double width = getWidth();
      double height = getHeight();
      List<Point33> basisCorners = basis.rectangleCorners(0, 0, 0, getWidth(),
            getHeight());

      int bestShift = 0;

      // choose the rotation of the basis corners closest to the stored corners
      if (width == height)
      {
         double[] distances = new double[4];

         for (int shift = 0; shift < 4; shift++)
         {
            distances[shift] = 0;
            for (int i = 0; i < 4; i++)
            {
               Point33 basisCorner = basisCorners.get((i + shift) % 4);
               Point33 corner = corners.get(i);

               double distance = Geom.distance(basisCorner, corner);

               distances[shift] += distance * distance;
            }

            distances[shift] /= 4;
         }

         double bestRsquared = distances[bestShift];
         for (int i = 1; i < 4; i++)
         {
            if (distances[i] < bestRsquared)
            {
               bestShift = i;
               bestRsquared = distances[i];
            }
         }
      }
      else
      {
         double[] distances = new double[2];

         for (int shift = 0; shift < 2; shift++)
         {
            distances[shift] = 0;
            for (int i = 0; i < 4; i++)
            {
               Point33 basisCorner = basisCorners.get((i + 2 * shift) % 4);
               Point33 corner = corners.get(i);

               double distance = Geom.distance(basisCorner, corner);

               distances[shift] += distance * distance;
            }

            distances[shift] /= 4;
         }
         bestShift = distances[1] < distances[0] ? 2 : 0;
      }

      super.points = new ArrayList<Point33>();
      for (int i = 0; i < 4; i++)
      {
         super.points.add(basisCorners.get((i + bestShift) % 4));
      }

      subdivisions = 1;
      fitted = true;
      recalculate();
      lastKind = kind;

      setLocked(true);
      return true;
   }

   @Override
   public int findVertexAt(int clientX, int clientY, Filter2 data, Point32 modelPos,
         double snapDist)
   {
      if (Checks.isEmpty(super.points))
      {
         return -1;
      }

      List<Point32> vertices = toPoints(super.points);

      return Intersector.nearestPoint(clientX, clientY, vertices, null, true, data,
            snapDist);
   }

   @Override
   public int findEdgeAt(int clientX, int clientY, Filter2 data, Point32 modelPos,
         double snapDist)
   {
      if (Checks.isEmpty(super.points))
      {
         return -1;
      }
      List<Point32> vertices = toPoints(super.points);

      return Intersector.nearestEdge(clientX, clientY, vertices, null, data, snapDist);
   }

   @Override
   public Settings getPathPoints()
   {
      Settings map = super.getPathPoints();

      if (super.points == null)
      {
         return map;
      }

      List<Point33> points = new ArrayList<Point33>();
      for (int i = 0; i < super.points.size(); i++)
      {
         points.add(new Point33(getVertex(i)));
      }

      map.a(strings[0], points);

      return map;
   }

   @Override
   public void applyTransform(DragEvent context, Matrix4 matrix)
   {
      if (matrix == null || context == null)
      {
         return;
      }

      List<Point33> oldVertices = (List<Point33>) context.get(strings[8]);
      if (oldVertices == null)
      {
         return;
      }

      for (int i = 0; i < super.points.size(); i++)
      {
         Point33 point = oldVertices.get(i);
         Point33 newPoint = new Point33(point);
         matrix.transform(newPoint);

         super.points.get(i).set(newPoint);
      }

      updateHandles();
      recalculate();
      notifyChanged();
   }

   @Override
   public boolean hasPlane()
   {
      return this.basis != null;
   }

   @Override
   public Basis getPlane()
   {
      return this.basis;
   }

   @Override
   public void writeData(@ShapeMarker Input out)
   {
      super.writeData(out);

      try
      {
         out.getOutput().writeInt(subdivisions);
         out.getOutput().writeBoolean(inverted);
      }
      catch (Exception e)
      {
         Log.LOGGER.error(Log.stackTrace(e));
      }
   }

   @Override
   public boolean readData(DataInputStream in, String version, String appVersion)
   {
      super.readData(in, version, appVersion);

      version = version != null ? version : strings[87];
      version = version.trim().toLowerCase();

      try
      {
         subdivisions = in.readInt();
         inverted = in.readBoolean();

         applyProperties(null);
         recalculate();
         parseFrame();
      }
      catch (Exception e)
      {
         Log.LOGGER.debug(Log.stackTrace(e));
         return false;
      }

      return true;
   }

   @Override
   public Map<AttributeKey, String> getFieldNames()
   {
      Map<AttributeKey, String> map = super.getFieldNames();

      map.put(Anchor.CENTER_X, strings[104]);
      map.put(Anchor.CENTER_Y, strings[75]);
      map.put(Anchor.CENTER_Z, strings[10]);
      map.put(PanelField.DIR_X_X, strings[101]);
      map.put(PanelField.DIR_X_Y, strings[56]);
      map.put(PanelField.DIR_X_Z, strings[40]);
      map.put(PanelField.DIR_Y_X, strings[113]);
      map.put(PanelField.DIR_Y_Y, strings[67]);
      map.put(PanelField.DIR_Y_Z, strings[30]);
      map.put(PanelField.DIR_Z_X, strings[102]);
      map.put(PanelField.DIR_Z_Y, strings[69]);
      map.put(PanelField.DIR_Z_Z, strings[31]);
      map.put(PanelField.WIDTH, strings[91]);
      map.put(PanelField.DEPTH, strings[36]);
      map.put(PanelField.HEIGHT, strings[15]);

      return map;
   }

   @Override
   public Map<AttributeKey, String> getPlaneValues()
   {
      Map<AttributeKey, String> map = super.getPlaneValues();

      Basis plane = getBasis(1);

      if (plane != null)
      {
         Point33 center = plane.getCenter();
         Point32 tempCenterLocation = getProject().a(center, true);

         MutableVector3 directionX = plane.getXAxisF();
         MutableVector3 directionY = plane.getYAxisF();
         MutableVector3 directionZ = plane.getZAxisF();

         Vector3 tempDirectionPrimeX = getProject().a(directionX, true);
         Vector3 tempDirectionPrimeY = getProject().a(directionY, true);
         Vector3 tempDirectionPrimeZ = getProject().a(directionZ, true);

         UnitExporter.put(Anchor.CENTER_X, tempCenterLocation.x,
               map);
         UnitExporter.put(Anchor.CENTER_Y, tempCenterLocation.y,
               map);
         UnitExporter.put(Anchor.CENTER_Z, tempCenterLocation.z,
               map);

         UnitExporter.put(PanelField.DIR_X_X, tempDirectionPrimeX.x, map);
         UnitExporter.put(PanelField.DIR_X_Y, tempDirectionPrimeX.y, map);
         UnitExporter.put(PanelField.DIR_X_Z, tempDirectionPrimeX.z, map);
         UnitExporter.put(PanelField.DIR_Y_X, tempDirectionPrimeY.x, map);
         UnitExporter.put(PanelField.DIR_Y_Y, tempDirectionPrimeY.y, map);
         UnitExporter.put(PanelField.DIR_Y_Z, tempDirectionPrimeY.z, map);
         UnitExporter.put(PanelField.DIR_Z_X, tempDirectionPrimeZ.x, map);
         UnitExporter.put(PanelField.DIR_Z_Y, tempDirectionPrimeZ.y, map);
         UnitExporter.put(PanelField.DIR_Z_Z, tempDirectionPrimeZ.z, map);

         UnitExporter.put(PanelField.WIDTH, this.getWidth(), map);
         UnitExporter.put(PanelField.HEIGHT, this.getHeight(), map);
         UnitExporter.put(PanelField.DEPTH, this.offset, map);
      }

      return map;
   }

   @Override
   public boolean buildTexture()
   {
      String type = getType();

      if (!strings[97].equals(type) && !strings[23].equals(type))
      {
         return false;
      }

      if (!this.hasFirstImage())
      {
         return false;
      }

      if (super.frame == null)
      {
         return false;
      }

      TextureInfo textureInfo = getTextureInfo();
      if (textureInfo == null)
      {
         return false;
      }

      Basis basis = this.getCurrentBasis();
      ComparisonResult image = getPrimaryResult(0);
      BufferedImage bImage = image == null ? null : image.toBufferedImage();
      if (bImage == null)
      {
         return false;
      }

      int imageStorageWidth = bImage.getWidth();
      double texturePixelsPerX = textureInfo.b / imageStorageWidth;

      boolean saved = createTexture(bImage, texturePixelsPerX, basis, super.frame, super.points, getWidth(), getHeight(), type);

      if (!saved)
      {
         return false;
      }

      if (points != null && extras != null && getExtrasState() == 1)
      {
         Point32 ivDirectionPoint = super.frame.getOrigin();

         Vector3 iuVector = super.frame.getThirdAxis();
         Vector3 ivVector = basis.getThirdAxis();

         List<Point33> planePoints = new ArrayList<Point33>();
         for (Point32 point : points)
         {
            planePoints.add(new Point33(point));
         }

         TextureSettings.rotatePoints(iuVector, ivDirectionPoint, ivVector, planePoints, edgeLength1, edgeLength2);
         points.clear();

         for (Point33 planePoint : planePoints)
         {
            points.add(new Point32(planePoint));
         }

         double expCoeff = 1000;
         String coords = "";
         for (Point32 point : points)
         {
            double xRounded = Math.round(point.x * expCoeff) / expCoeff;
            double yRounded = Math.round(point.y * expCoeff) / expCoeff;
            double zRounded = Math.round(point.z * expCoeff) / expCoeff;

            String savedPoint = -xRounded + " " + zRounded + " " + yRounded;

            if (coords.equals(""))
            {
               coords = savedPoint;
            }
            else
            {
               coords += " " + savedPoint;
            }
         }

         extras.a((Object) strings[18], (Object) coords);
         parseFrame();
      }

      updateHandles();
      recalculate();
      return true;
   }

   private static boolean createTexture(BufferedImage bImage, double bPerUnit, Basis bPlane, Basis tPlane, List<Point33> vertices, double tWidth, double tHeight, String type)
   {
      if (tPlane == null || bPlane == null || vertices == null || bImage == null)
      {
         return false;
      }

      Point2 offsetVertex = null;
      Point2 scaleVertex = null;

      if ((strings[23].equals(type)))
      {
         offsetVertex = new Point2(0.5 * tWidth + Tuning.primaryRateB + Tuning.primaryRateC,
               0.5 * tHeight + Tuning.primaryRateB + Tuning.primaryRateC);
         scaleVertex = new Point2(0.5 * tWidth + Tuning.primaryRateB, 0.5 * tHeight + Tuning.primaryRateB);
      }
      else
      {
         if (tWidth < 2 * Tuning.primaryRateA)
         {
            return false;
         }
         if (tHeight < 2 * Tuning.primaryRateA)
         {
            return false;
         }

         offsetVertex = new Point2(0.5 * tWidth - Tuning.primaryRateA, 0.5 * tHeight
               - Tuning.primaryRateA);
      }

      boolean saved = TextureSettings.makeTexture(bImage, bPerUnit, bPlane, Tuning.primaryRateD,
            tPlane, vertices, tWidth, tHeight, offsetVertex, scaleVertex);

      return saved;
   }

   @Deprecated
   @Override
   public String getKind()
   {
      String vKind = getType();

      if ((strings[23].equals(vKind)) && Tuning.findPartner(this) != null)
      {
         return strings[2];
      }
      return vKind;
   }

   @Override
   public String getSizeText()
   {
      String kind = getKind();

      String dims = "";

      if (kind.equals(strings[23]))
      {
         return strings[63];
      }

      if (kind.equals(strings[97]))
      {
         if (this.getWidth() == this.getHeight())
         {
            int size = (int) Math.max(this.getWidth() * 1000,
                  this.getHeight() * 1000);
            dims = size + "";
            return dims;
         }

         int smallerSize = (int) Math.min(this.getWidth() * 1000,
               this.getHeight() * 1000);

         dims = strings[27] + smallerSize;
         return dims;
      }

      if (kind.equals(strings[42]))
      {
         return strings[85];
      }

      return "";
   }

   @Override
   public String getOrientationLabel()
   {
      Vector3 vDVL = getAxis();
      if (vDVL == null)
      {
         return "";
      }

      boolean horizontal = vDVL.y > 0.9999;
      boolean vertical = vDVL.y < -0.9999;

      return horizontal ? strings[49] : vertical ? strings[6] : strings[7];
   }

   @Override
   public Stream<AttributeKey> streamProperties()
   {
      return Stream.concat(super.streamProperties(), Stream
            .of(PanelField.values()));
   }

   @Override
   public Object getProperty(AttributeKey key)
   {
      PanelField castKey = key.a(PanelField.class);

      if (castKey == null)
      {
         return super.getProperty(key);
      }

      Log.LOGGER.error(strings[105]
            + getClass().getSimpleName() + strings[43] + key + "");

      return null;
   }

   @Override
   public boolean setProperty(AttributeKey key, Object value, boolean isOriginal)
   {
      PanelField castKey = key.a(PanelField.class);

      if (castKey == null)
      {
         return super.setProperty(key, value, isOriginal);
      }

      Log.LOGGER.error(strings[98]
            + getClass().getSimpleName() + strings[99] + key + "");

      return false;
   }

   @Override
   public List<Pair<String, String>> getParameterPairs(String group)
   {
      List<Pair<String, String>> keyValuePairs = new ArrayList<Pair<String, String>>();

      keyValuePairs.add(new Pair(strings[117],
            getLabelName()));

      List<String> keys = new ArrayList<String>();
      keys.add(strings[19]);
      keys.add(strings[17]);

      for (String attr : keys)
      {
         String value = lookupText(attr);

         if (value == null)
         {
            value = "";
         }
         keyValuePairs.add(new Pair(attr, value));
      }

      keyValuePairs.add(new Pair(strings[80],
            getWidthText()));

      keyValuePairs.add(new Pair(strings[64],
            getHeightText()));

      String dims = "";
      String type = getType();

      if (type.equals(strings[23]))
      {
         dims = "" + (int) (this.getWidth() * 1000) + "" + (int) (this.getHeight() * 1000) + "" + (int) (this.depth * 1000);
      }
      else if (type.equals(strings[97]))
      {
         dims = "" + (int) (this.getWidth() * 1000) + "" + (int) (this.getHeight() * 1000);
      }

      keyValuePairs.add(new Pair(strings[55], dims));

      keyValuePairs.add(new Pair(strings[58], formatProperty(strings[25])));

      type = getType();

      if (type.equals(strings[23]))
      {
         keyValuePairs.add(new Pair(strings[88], formatProperty(strings[103])));
         keyValuePairs.add(new Pair(strings[81], formatProperty(strings[95])));
         keyValuePairs.add(new Pair(strings[84], formatProperty(strings[1])));
         keyValuePairs.add(new Pair(strings[39], formatProperty(strings[92])));
         keyValuePairs.add(new Pair(strings[41], formatProperty(strings[59])));
         keyValuePairs.add(new Pair(strings[116], formatProperty(strings[71])));
         keyValuePairs.add(new Pair(strings[11], formatProperty(strings[12])));
         keyValuePairs.add(new Pair(strings[53], formatProperty(strings[86])));
         keyValuePairs.add(new Pair(strings[68], formatProperty(strings[70])));
         keyValuePairs.add(new Pair(strings[90], formatProperty(strings[24])));
         keyValuePairs.add(new Pair(strings[65], formatProperty(strings[14])));
         keyValuePairs.add(new Pair(strings[29], formatProperty(strings[108])));
         keyValuePairs.add(new Pair(strings[57], formatProperty(strings[13])));
      }
      else if (type.equals(strings[97]))
      {
         keyValuePairs.add(new Pair(strings[61], formatProperty(strings[16])));
         keyValuePairs.add(new Pair(strings[96], formatProperty(strings[46])));
         keyValuePairs.add(new Pair(strings[112], formatProperty(strings[94])));
         keyValuePairs.add(new Pair(strings[3], formatProperty(strings[37])));
         keyValuePairs.add(new Pair(strings[111], formatProperty(strings[22])));
         keyValuePairs.add(new Pair(strings[28], formatProperty(strings[45])));
         keyValuePairs.add(new Pair(strings[20], formatProperty(strings[48])));
         keyValuePairs.add(new Pair(strings[76], formatProperty(strings[115])));
         keyValuePairs.add(new Pair(strings[51], formatProperty(strings[93])));
      }

      return keyValuePairs;
   }

}

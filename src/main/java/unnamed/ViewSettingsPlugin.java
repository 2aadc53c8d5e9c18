package unnamed;

import java.util.DoubleSummaryStatistics;
import java.util.Iterator;
import java.util.Observer;
import java.util.Optional;
import java.util.stream.Stream;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class ViewSettingsPlugin implements Model4 {
   JLabel label = new JLabel("");
   private boolean running = false;
   private double opacity = 0.0D;
   private boolean mirrored = false;
   private final ObserverRegistry observers = new ObserverRegistry();
   private static final String[] strings;

   private void refreshTimers() {
      this.observers.notifyObservers(ViewSetting.PERF, "");
      this.observers.notifyObservers(ViewSetting.HISTO, "");
      if (this.running) {
         this.updateIcon();
         Scheduler.schedule(this::refreshTimers, 1000000000L, 1000000L);
      }

   }

   private void updateIcon() {
      this.getView3D().ifPresent((view) -> {
         this.label.setIcon(new ImageIcon(view.getHistogram().render(150, null, this.mirrored, 3, this.opacity, 0L, view.getLimit().getCount(), false)));
      });
   }

   public void setRunning(boolean running) {
      this.running = running;
      if (this.running) {
         this.refreshTimers();
      }

   }

   @Override
   public void addObserver(AttributeKey key, Observer observer) {
      this.observers.addObserver(key, observer);
   }

   @Override
   public void removeObserver(AttributeKey key, Observer observer) {
      this.observers.removeObserver(key, observer);
   }

   @Override
   public String getTitle() {
      return strings[0];
   }

   @Override
   public OptionNode[] getOptions() {
      int modeCode = PerfTimer.getModeCode();
      LayoutBuilder layout = new LayoutBuilder(strings[6], strings[22], strings[25]);
      OptionNode[] options = new OptionNode[]{new EnumOption<>(new Bound(strings[24]), ViewSetting.METHOD, this, CurveType::values, Enum::name, null), new EnumOption<>(new Bound(strings[1]), ViewSetting.WALK_METHOD, this, SendMode::values, Enum::name, null), new OptionItem(new Bound(strings[13]), ViewSetting.OLD_SORT, this), new OptionItem(new Bound(strings[3]), ViewSetting.RANGE_START, this), new OptionItem(new Bound(strings[14]), ViewSetting.RANGE_END, this), new OptionGroup(new Bound(strings[15]), 0, layout, new OptionItem(new Bound(strings[10]), ViewSetting.OVERLAP, this), new OptionItem(new Bound(strings[18]), ViewSetting.INFLATE, this), new OptionItem(new Bound(strings[19]), ViewSetting.GO_BEHIND, this), new OptionItem(new Bound(strings[7]), ViewSetting.BY_TAN, this)), new OptionItem(new Bound(strings[8]), ViewSetting.MAX_POINTS, this), new OptionGroup(new Bound(strings[16]), 0, layout, new OptionItem(new Bound(strings[11]), ViewSetting.HISTO_POINTS, this), new OptionItem(new Bound(strings[23]), ViewSetting.HISTO_SPIKES, this)), new HistoOption(this, new Bound(strings[5]), ViewSetting.HISTO, this), new OptionGroup(new Bound(strings[12]), 0, layout, new OptionItem(new Bound(strings[20]), ViewSetting.FREEZE_UPDATE, this), new OptionItem(new Bound(strings[17]), ViewSetting.SHOW_FRUSTUM, this), new OptionItem(new Bound(strings[9]), ViewSetting.SHOW_BB, this), new OptionItem(new Bound(strings[21]), ViewSetting.COLORIZE_NODES, this)), new OptionItem(new Bound(strings[2]), ViewSetting.PERF, this)};
      if (modeCode != 0) {
         Checkpoint.record(new int[2]);
      }

      return options;
   }

   @Override
   public Stream<AttributeKey> getKeys() {
      return Stream.of(ViewSetting.values());
   }

   @Override
   public Object getValue(AttributeKey key) {
      ViewSetting setting = ViewSetting.fromKey(key);
      Optional<View3D> view = this.getView3D();
      if (setting != null) {
         switch(setting) {
         case RANGE_START:
            return view.map(View3D::getRangeStart).orElse(0);
         case WALK_METHOD:
            return view.map(View3D::getWalkMethod).orElse(SendMode.DEFAULT);
         case INFLATE:
            return SearchStrategy.getOriginValue();
         case OVERLAP:
            return PerspectiveSearch.getOverlap();
         case GO_BEHIND:
            return PerspectiveSearch.getGoBehind();
         case BY_TAN:
            return PerspectiveSearch.isByTan();
         case OLD_SORT:
            return view.map(View3D::isOldSort).orElse(false);
         case SHOW_BB:
            if (view.isPresent()) {
               return ((View3D)view.get()).getLimit().isEnabled();
            }

            return false;
         case SHOW_FRUSTUM:
            return View3D.isShowFrustum();
         case FREEZE_UPDATE:
            return View3D.FROZEN.get();
         case RANGE_END:
            return view.map(View3D::getRangeEnd).orElse(15);
         case METHOD:
            return view.map(View3D::getMethod).orElse(CurveType.BOUNDING_BOX_INTERSECTS_FRUSTUM);
         case MAX_POINTS:
            return view.map(View3D::getLimit).map(Limit::getCount).orElse(10000000L);
         case COLORIZE_NODES:
            return View3D.isColorizeNodes();
         case HISTO_POINTS:
            return this.mirrored;
         case HISTO_SPIKES:
            return this.opacity;
         case PERF:
            double updateAverage = (Double)view.map(View3D::getUpdateStats).map(DoubleSummaryStatistics::getAverage).orElse(Double.NaN);
            double renderAverage = (Double)view.map(View3D::getRenderStats).map(DoubleSummaryStatistics::getAverage).orElse(Double.NaN);
            double frameAverage = Summary.getFrameStats().getAverage();
            double frameRate = 1000.0D / frameAverage / 1000000.0D;
            double paintAverage = Summary.getPaintStats().getAverage();
            double paintRate = 1000.0D / paintAverage / 1000000.0D;
            return String.format(strings[4], updateAverage, renderAverage, frameAverage * 1000000.0D, frameRate, paintAverage * 1000000.0D, paintRate);
         default:
            break;
         }
      }

      return Model4.super.getValue(key);
   }

   @Override
   public boolean setValue(AttributeKey key, Object value, boolean flag) {
      ViewSetting setting = ViewSetting.fromKey(key);
      int modeCode = PerfTimer.getModeCode();
      Optional<View3D> view = this.getView3D();
      if (setting == null) {
         return false;
      } else {
         switch(setting) {
         case GO_BEHIND:
            PerspectiveSearch.setGoBehind(((Number)value).doubleValue());
            if (modeCode == 0) {
               break;
            }
         case BY_TAN:
            PerspectiveSearch.setByTan((Boolean)value);
            if (modeCode == 0) {
               break;
            }
         case HISTO_SPIKES:
            this.opacity = Checks.clamp(((Number)value).doubleValue(), 0.0D, 1.0D);
            this.updateIcon();
            if (modeCode == 0) {
               break;
            }
         case HISTO_POINTS:
            this.mirrored = (Boolean)value;
            this.updateIcon();
            if (modeCode == 0) {
               break;
            }
         case OVERLAP:
            PerspectiveSearch.setOverlap(((Number)value).doubleValue());
            if (modeCode == 0) {
               break;
            }
         case INFLATE:
            SearchStrategy.setOriginValue(((Number)value).doubleValue());
            if (modeCode == 0) {
               break;
            }
         case OLD_SORT:
            view.ifPresent((target) -> {
               target.setOldSort((Boolean)value);
            });
            if (modeCode == 0) {
               break;
            }
         case SHOW_BB:
            if (!view.isPresent()) {
               break;
            }

            ((View3D)view.get()).getLimit().setEnabled(true);
            if (modeCode == 0) {
               break;
            }
         case FREEZE_UPDATE:
            View3D.FROZEN.set((Boolean)value);
            if (modeCode == 0) {
               break;
            }
         case SHOW_FRUSTUM:
            View3D.setShowFrustum((Boolean)value);
            if (modeCode == 0) {
               break;
            }
         case COLORIZE_NODES:
            View3D.setColorizeNodes((Boolean)value);
            if (modeCode == 0) {
               break;
            }
         case WALK_METHOD:
            view.ifPresent((target) -> {
               target.setWalkMethod((SendMode)value);
            });
            if (modeCode == 0) {
               break;
            }
         case RANGE_START: {
            int rangeStart = ((Number)value).intValue();
            view.ifPresent((target) -> {
               target.setRangeStart(rangeStart);
            });
            if (modeCode == 0) {
               break;
            }
         }
         case RANGE_END: {
            int rangeEnd = ((Number)value).intValue();
            view.ifPresent((target) -> {
               target.setRangeEnd(rangeEnd);
            });
            if (modeCode == 0) {
               break;
            }
         }
         case MAX_POINTS: {
            double scale = ((Number)value).doubleValue() / 1000000.0D;
            if (scale > 1.0D) {
               MainFrame.current().ifPresent((frame) -> {
                  frame.setScale(scale, true);
               });
               if (modeCode == 0) {
                  break;
               }
            }

            MainFrame.current().ifPresent((frame) -> {
               frame.setScale(1.0D, true);
            });
            if (modeCode == 0) {
               break;
            }
         }
         case METHOD:
            if (value instanceof CurveType && view.isPresent()) {
               ((View3D)view.get()).setMethod((CurveType)value, true);
               if (modeCode != 0) {
                  return false;
               }
            }
            break;
         default:
            return false;
         }

         view.ifPresent(View3D::refresh);
         view.ifPresent(View3D::repaint);
         return true;
      }
   }

   @Override
   public Availability getStatus(AttributeKey key, Object value) {
      return Availability.ENABLED;
   }

   private Optional<View3D> getView3D() {
      return MainFrame.current().map((frame) -> {
         int mode = PerfTimer.getMode();
         Iterator devices = frame.getViews(ViewMode.VIEW3D).iterator();
         boolean checkNext = mode != 0;

         View3D view;
         do {
            if (checkNext && !devices.hasNext()) {
               return null;
            }

            checkNext = true;
            AudioDevice device = (AudioDevice)devices.next();
            view = device.getPanel().getViewer().getView();
         } while(view == null);

         return view;
      });
   }

   static {
      // decodes two masked blobs of length-prefixed parts into the string table
      String[] decoded = new String[26];
      int count = 0;
      String blob = "#:tT3CJ0\021$V3ISc\013G\0378IzKXd\026;F\013@\033&D5TPq\0207G\013B\037:E?\006Nd\037&VRE\0160C.C\0355PeDzKN<^&G4BXb^q\fk@\035}\rx\002<T\\}\033t\007t\027[0\023'\002r\003\023!\030tD*U\024<^$C3HI0[z\023<\006Pc^|\007t\027[0\030$Qs\tX\027'V5AOq\023\by\020'G.U\035 \nR\007tV;HZu\020 \016]\037,K7SP0\016;K4RN\023C\026;UzDRe\0200K4A\035r\021,G)\007_\b1P6GM\b]\027&P5TXt\tT\0336W=AT~\031\013_\0220\002)IOd\027:E\tB\037:E?\006X~\032\tD\f5T?TNq\022\021X\027'V5AOq\023tF3UM|\037-\fC\026;Uz@Oe\r W7\007Y\0202N;RX\tW\021t@?NT~\032\016V\f1G C\035e\0160C.CN\016S\0218M(OGu^:M>CN\006K\031&M-{\007_\0165A3RD";
      int blobLength = "#:tT3CJ0\021$V3ISc\013G\0378IzKXd\026;F\013@\033&D5TPq\0207G\013B\037:E?\006Nd\037&VRE\0160C.C\0355PeDzKN<^&G4BXb^q\fk@\035}\rx\002<T\\}\033t\007t\027[0\023'\002r\003\023!\030tD*U\024<^$C3HI0[z\023<\006Pc^|\007t\027[0\030$Qs\tX\027'V5AOq\023\by\020'G.U\035 \nR\007tV;HZu\020 \016]\037,K7SP0\016;K4RN\023C\026;UzDRe\0200K4A\035r\021,G)\007_\b1P6GM\b]\027&P5TXt\tT\0336W=AT~\031\013_\0220\002)IOd\027:E\tB\037:E?\006X~\032\tD\f5T?TNq\022\021X\027'V5AOq\023tF3UM|\037-\fC\026;Uz@Oe\r W7\007Y\0202N;RX\tW\021t@?NT~\032\016V\f1G C\035e\0160C.CN\016S\0218M(OGu^:M>CN\006K\031&M-{\007_\0165A3RD".length();
      char partLength = '\u000f';
      int pos = -1;
      int mask = 67;
      boolean secondBlob = false;

      while(true) {
         pos++;
         char[] chars = blob.substring(pos, pos + partLength).toCharArray();
         int index = 0;

         do {
            int key;
            switch(index % 7) {
            case 0:
               key = 83;
               break;
            case 1:
               key = 61;
               break;
            case 2:
               key = 23;
               break;
            case 3:
               key = 97;
               break;
            case 4:
               key = 25;
               break;
            case 5:
               key = 101;
               break;
            default:
               key = 126;
            }

            chars[index] = (char)(chars[index] ^ (mask ^ key));
            index++;
         } while(index < chars.length);

         decoded[count++] = new String(chars).intern();
         if ((pos += partLength) < blobLength) {
            partLength = blob.charAt(pos);
            continue;
         }

         if (secondBlob) {
            break;
         }

         blob = "3uN$[,\002%M";
         blobLength = "3uN$[,\002%M".length();
         partLength = '\u0006';
         pos = -1;
         mask = 45;
         secondBlob = true;
      }

      strings = decoded;
   }
}

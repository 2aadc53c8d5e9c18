package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * LineParser 类负责解析文本/配置文件中的行，提供各种静态工具方法，
 * 如解析键值对、映射、配置等。
 */
public class LineParser {
   public static final String headerKey;
   public static final String prefixKey;
   public static final String separatorKey;
   private static final String[] strings;

   public static List<String> parseEntries(String[] lines) {
      boolean flag = AppContext2.isDisabled();
      List<String> result = new ArrayList<>();

      for (String line : lines) {
         String[] parts = line.replace("\t", "").trim().split(";");

         for (String part : parts) {
            String[] keyValue = part.trim().split("=");
            if (keyValue.length >= 2) {
               String key = keyValue[0].trim();
               String value = keyValue[1];
               if (keyValue.length > 2) {
                  for (int i = 2; i < keyValue.length; i++) {
                     value = value + "=" + keyValue[i];
                  }
               }

               value = value.trim();
               if (strings[22].equals(key)) {
                  String fontKey = strings[1] + value;
                  if (Messages.isDefined(fontKey)) {
                     result.add(new Messages(fontKey).toString());
                     if (!flag) {
                        result.add(value);
                     }
                  } else {
                     result.add(value);
                  }
               }
            }
         }
      }

      return result;
   }

   public static List<String> parseValues(String[] lines) {
      List<String> result = new ArrayList<>();

      for (String line : lines) {
         String[] parts = line.replace("\t", "").trim().split(";");

         for (String part : parts) {
            String[] keyValue = part.trim().split("=");
            if (keyValue.length >= 2) {
               String key = keyValue[0].trim();
               StringBuilder valueBuilder = new StringBuilder();
               valueBuilder.append(keyValue[1]);
               if (keyValue.length > 2) {
                  for (int i = 2; i < keyValue.length; i++) {
                     valueBuilder.append("=" + keyValue[i]);
                  }
               }

               String value = valueBuilder.toString().trim();
               if (strings[25].equals(key)) {
                  result.add(value);
               }

            }
         }
      }

      return result;
   }

   public static String[] parseValueArray(String[] lines) {
      List<String> values = parseValues(lines);
      String[] array = new String[values.size()];
      int i = 0;

      for (String value : values) {
         array[i++] = value.trim();
      }

      return array;
   }

   public static String[] parseEntryArray(String[] lines) {
      List<String> entries = parseEntries(lines);
      String[] array = new String[entries.size()];
      int i = 0;

      for (String entry : entries) {
         array[i++] = entry.trim();
      }

      return array;
   }


   static {
      // 解码字符串表：每段数据的首个片段长度固定，其后每个片段前有一个长度字符
      String[] decoded = new String[26];
      int count = 0;

      for (int pass = 0; pass < 2; pass++) {
         String base = pass == 0 ? "([{<\005 Ux-\021\0066Hs?Vd\004([{<\005/Ns4L\0042Hs<\005!Hy,O\0206[d*ZxJ)Tp0XH{#_\006!Hy,Oo\005)Hr<M\t5_f8M}})H\004(Ur<\006%Uz,Rr\0051Sr-W\0060[z,Zo\007#Tb+Vyz\0051Ud=L\007#Tb+Vyz\005*[t<S\005%Rw+L\005%Rw+L" : "O\033!\u007f\031'5s\033dc\b/?q\032\031\004r\007*\u007f\001)\nd\032+{\b</}\r7\006w\007(~\000 ";
         int length = base.length();
         int seed = pass == 0 ? 6 : 84;
         char start = pass == 0 ? '\u0004' : '\u0011';
         int offset = 0;

         while (true) {
            char[] chars = base.substring(offset, offset + start).toCharArray();
            int j = 0;
            do {
               int mask;
               switch (j % 7) {
                  case 0:
                     mask = 64;
                     break;
                  case 1:
                     mask = 60;
                     break;
                  case 2:
                     mask = 16;
                     break;
                  case 3:
                     mask = 95;
                     break;
                  case 4:
                     mask = 57;
                     break;
                  case 5:
                     mask = 26;
                     break;
                  default:
                     mask = 15;
                     break;
               }
               chars[j] = (char) (chars[j] ^ (seed ^ mask));
               j++;
            } while (j < chars.length);

            decoded[count++] = new String(chars).intern();
            offset += start;
            if (offset >= length) {
               break;
            }
            start = base.charAt(offset);
            offset++;
         }
      }

      strings = decoded;
      prefixKey = strings[2];
      headerKey = strings[21];
      separatorKey = strings[10];
   }

   public static Settings parseCounts(String[] lines) {
      Settings result = new Settings();
      boolean flag = AppContext2.isDisabled();

      for (String line : lines) {
         String[] parts = line.replace("\t", "").trim().split(";");
         String key = null;

         for (int i = 0; i < parts.length; i++) {
            String[] entry = parts[i].trim().split(strings[23]);
            if (entry.length == 2) {
               String entryKey = entry[0].trim();
               String entryValue = entry[1].trim();
               if (entryKey.equals(strings[25])) {
                  key = entryValue;
                  if (!flag) {
                     continue;
                  }
               } else if (!entryKey.equals(strings[9])) {
                  continue;
               }
               result.putValue(key, Integer.valueOf(Integer.parseInt(entryValue)));
            }
         }
      }

      return result;
   }

   public static Settings parseProperties(String[] lines) {
      boolean flag = AppContext2.isDisabled();
      Settings result = new Settings();

      for (String line : lines) {
         String[] parts = line.replace("\t", "").trim().split(";");
         String key = null;

         for (int i = 0; i < parts.length; i++) {
            String[] entry = parts[i].trim().split("=");
            if (entry.length == 2) {
               String string = entry[0].trim();
               String entryValue = entry[1].trim();
               if (string.equals(strings[12])) {
                  key = entryValue;
                  if (!flag) {
                     continue;
                  }
               } else if (!string.equals(strings[13])) {
                  continue;
               }
               result.putValue((Object) key, (Object) entryValue);
            }
         }
      }

      return result;
   }

   public static ArrayList<Settings> parseGroups(String configData) {
      if(configData==null)return null;
      ArrayList<Settings> groups = new ArrayList<>();
      String normalizedData = configData.replace("\n", " ").replace("\t", "");

      Settings currentGroup=null;
      String[] lines = normalizedData.split(";");

      for (int i = 0; i < lines.length; i++) {
         String[] parts = lines[i].split(",");
         for (int j = 0; j < parts.length; j++) {
            String[] entry = parts[j].split("=");
            String key = entry[0].trim();
            String value = null;
            if (entry.length > 1) {
                value = entry[1];
                for (int k = 2; k < entry.length; k++) {
                  value = value + "=" + entry[k];
                }

                value = value.trim();
            }
            if (value!=null) {
               if (key.equals(strings[6])) {
                  Settings values = new Settings();
                  values.putValue(strings[17], new Settings());
                  groups.add(values);
                  values.putValue((Object) strings[3], (Object) value);
                  currentGroup = values;
               } else if (key.equals(strings[14])) {
                  String[] group = (value).split(" ");

                  for(int k=0; k<group.length; ++k){
                     String[] entryParts = group[k].trim().split("=");
                     key = (entryParts[0].trim());
                     value = null;
                     if(entryParts.length>1){
                        value = entryParts[1].trim();
                     }

                     if(value!=null) {
                        ((Settings) currentGroup.getValue(strings[17])).putValue((Object) key, (Object) value);
                     }
                  }
               }
            }
         }
      }

      return groups;
   }

   public static Settings parseTree(String configData) {
      if (configData == null) {
         return null;
      } else {
         Settings tree = new Settings();
         Settings currentNode = null;
         String[] lines = configData.split("\n");

         for(int i = 0; i < lines.length; ++i) {
            String[] parts = lines[i].split("=");
            String entryKey = parts[0].trim();
            String entryValue = null;
            if (parts.length > 1) {
               String value = parts[1];

               for(int j = 2; j < parts.length; ++j) {
                  value = value + "=" + parts[j];
               }

               entryValue = value.trim();
            }

            if (entryValue != null) {
               if (entryKey.equals(strings[11])) {
                  Settings node = new Settings();
                  node.putValue(strings[15], new Settings());
                  tree.putValue(entryValue, node);
                  currentNode = node;
               } else if (entryKey.equals(strings[18])) {
                  currentNode.putValue((Object) strings[0], (Object) entryValue);
               } else if (entryKey.equals(strings[16])) {
                  String[] words = entryValue.split(",");

                  for(int k = 0; k < words.length; ++k) {
                     String[] wordParts = words[k].trim().split("=");
                     String wordName = wordParts[0].trim();
                     String wordValue = null;
                     if (wordParts.length > 1) {
                        wordValue = wordParts[1].trim();
                     }

                     if (wordValue != null) {
                        ((Settings)currentNode.getValue(strings[17])).putValue((Object) wordName, (Object) wordValue);
                     }
                  }
               }
            }
         }

         return tree;
      }
   }

   public static Settings buildFromConfig(Settings config){
      return buildConfig((String)config.getValue(strings[19]), (String)config.getValue(strings[24]),(String
               )config.getValue(strings[8]), (String)config.getValue(strings[5]));
   }


   public static Settings buildConfig(String dimensions, String properties, String groups, String tree) {
      Settings result = new Settings();
      if (!Checks.isEmpty(dimensions)) {
         String[] dimensionParts = dimensions.split("\n");
         result.putValue(strings[20], dimensionParts);
      }

      if (!Checks.isEmpty(properties)) {
         result.loadPairs(properties);
      }

      if(!Checks.isEmpty(groups)){
         ArrayList<Settings> groupsList = parseGroups(groups);
         result.putValue(strings[4], groupsList);
      }

      if(!Checks.isEmpty(tree)){
         Settings treeNode = parseTree(tree);
         result.putValue(strings[7], treeNode);
      }

      return result;
   }

   private LineParser() {
   }
}

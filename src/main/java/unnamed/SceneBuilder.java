package unnamed;

import annotations2.MarkerTag;
import annotations2.ShapeMarker;
import geometry.Matrix4;
import geometry.Matrix42;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Node;
import org.jogamp.java3d.Switch;
import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.TransformGroup;
import org.jogamp.vecmath.Tuple3d;

/** Java3D 씬 그래프 노드의 생성과 갱신을 담당하는 유틸리티 클래스이다.
 *  BranchGroup, TransformGroup 등 Java3D 씬 그래프 노드를 생성하고,
 *  데이터 엔티티로부터 노드를 로드하며, 선택 상태에 따라 씬 그래프를 갱신한다. */
public class SceneBuilder {

    private static final String[] STRINGS;

    static {
        String[] decoded = new String[15];

        int count = decodeChunks("~8hw1ZXQ6g}~OXS6b|d\016\fU<&|0Z\021I &p-\016\025T*up0I\017~6su:\016\026R-&u1O\034\035\005\035qo}~\004z+o}\005t-ct-\fp<gj+\\\035P<hm-", ')', 55, decoded, 0);

        decodeChunks("y\024\r\033Aca8QK\022Z/a5FK\002p\024\013\021Z\005\033G\"a9[\005\007\007\035U\031\037V1f\007\037B\016\006_\"l\004\022[\017\r\002j\024\004\002[\004\000\007\000]\b\037Z-r", '\u0011', 90, decoded, count);

        STRINGS = decoded;
    }

    /** 길이 접두사로 구분된 청크들을 복호화하여 out에 차례로 저장한다.
     *  @return 저장 후의 다음 인덱스 */
    private static int decodeChunks(String packed, int firstLength, int key, String[] out, int count) {
        int length = firstLength;

        int pos = 0;

        while (true) {
            char[] chars = packed.substring(pos, pos + length).toCharArray();

            int j = 0;

            do {
                chars[j] = (char) (chars[j] ^ (key ^ mask(j)));

                j++;
            } while (j < chars.length);

            out[count++] = new String(chars).intern();

            pos += length;

            if (pos >= packed.length())
                return count;

            length = packed.charAt(pos);

            pos++;
        }
    }

    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 10;
            case 1:
                return 110;
            case 2:
                return 49;
            case 3:
                return 46;
            case 4:
                return 105;
            case 5:
                return 25;
            default:
                return 79;
        }
    }

    /** 빈 BranchGroup을 생성하고 표준 Capability를 설정한다.
     *  @param name 노드에 부여할 이름 (UserData로 저장)
     *  @param bPickable 피킹 가능 여부
     *  @return 생성된 BranchGroup */
    public static BranchGroup createBranchGroup(String name, boolean bPickable) {
        BranchGroup bg = new BranchGroup();

        bg.setPickable(bPickable);

        bg.setCapability(17);

        bg.setCapability(12);

        bg.setCapability(13);

        bg.setCapability(14);

        bg.setCapability(3);

        bg.setCapability(4);

        bg.setUserData(name);

        return bg;
    }

    /** 빈 TransformGroup을 생성하고 표준 Capability를 설정한다.
     *  @param name 노드에 부여할 이름
     *  @param bPickable 피킹 가능 여부
     *  @return 생성된 TransformGroup */
    public static TransformGroup createTransformGroup(String name, boolean bPickable) {
        TransformGroup tg = new TransformGroup();

        tg.setPickable(bPickable);

        tg.setCapability(17);

        tg.setCapability(12);

        tg.setCapability(13);

        tg.setCapability(14);

        tg.setCapability(3);

        tg.setCapability(4);

        tg.setUserData(name);

        return tg;
    }

    /** Same as {@link #createBranchGroup(String, boolean)}. */
    public static BranchGroup createGroup(String name, boolean bPickable) {
        return createBranchGroup(name, bPickable);
    }

    /** Same as {@link #createTransformGroup(String, boolean)}. */
    public static TransformGroup createTransform(String name, boolean bPickable) {
        return createTransformGroup(name, bPickable);
    }

    /** Environment가 만든 TransformGroup에 Capability를 설정한다. 이름(UserData)은 설정하지 않는다. */
    public static TransformGroup createSceneGroup(Matrix42 tableMatrix, boolean bPickable) {
        TransformGroup sg = Environment.createGroup(tableMatrix);

        sg.setPickable(bPickable);

        sg.setCapability(17);

        sg.setCapability(12);

        sg.setCapability(13);

        sg.setCapability(14);

        sg.setCapability(3);

        sg.setCapability(4);

        sg.setCapability(17);

        sg.setCapability(18);

        return sg;
    }

    /** createBranchGroup보다 적은 Capability를 설정한 BranchGroup을 생성한다.
     *  @param name 노드에 부여할 이름
     *  @param bPickable 피킹 가능 여부
     *  @return 생성된 BranchGroup */
    public static BranchGroup createLeafBranchGroup(String name, boolean bPickable) {
        BranchGroup bg = new BranchGroup();

        bg.setPickable(bPickable);

        bg.setCapability(17);

        bg.setCapability(13);

        bg.setCapability(14);

        bg.setUserData(name);

        return bg;
    }

    /** Entity에서 지정한 필터에 해당하는 노드를 로드한다.
     *  @param entity 데이터 엔티티
     *  @param filter 로드에 사용할 필터
     *  @return 로드된 Node3, 실패 시 null */
    public static Node3 loadNode(Entity2 entity, Filter2 filter) {
        if (filter == null)
            return null;

        if (entity == null) {
            Log.logger.error(STRINGS[0]);

            return null;
        }

        Node3 node = null;

        try {
            node = entity.load(filter, entity);
        } catch (Exception e) {
            Log.logger.error(
                STRINGS[1] + entity.getName() + STRINGS[2] + entity.getId()
                + STRINGS[6] + filter.getLabel());

            Log.logger.error(Log.stackTrace(e));
        }

        return node;
    }

    /** 내부 헬퍼: Element2의 Transform을 TransformGroup에 적용한다.
     *  색상 매트릭스가 있으면 Transform과 결합한다. 적용할 수 없으면 Switch를 리셋한다.
     *  @param en 변환을 적용할 Element
     *  @param lg 변환이 적용될 TransformGroup
     *  @param bUpdateVisibility true일 때 가시성 검사 수행
     *  @param devSet 가시성 판단에 사용할 AudioDevice
     *  @return 변환 적용 성공 여부 */
    private static boolean applyTransform(Element2 en, TransformGroup lg, boolean bUpdateVisibility,
        AudioDevice devSet) {
        Transform3D t3d = (en != null && en.getTransform() != null) ? new Transform3D(en.getTransform()) : null;

        if (t3d == null
            || (bUpdateVisibility && !en.isVisibleIn(devSet))
            || !en.isEnabled()) {
            resetSwitch(lg);

            return false;
        }

        ColorMap cm = en.getColorMap();

        if (cm != null && cm.hasMatrix()) {
            Matrix4 mat = cm.getMatrix(false);

            Matrix4 curMat = new Matrix4();

            t3d.get(curMat);

            Matrix4 mat1 = new Matrix4(mat);

            mat1.mul(curMat);

            t3d.set(mat1);
        }

        Switch node = (Switch) lg.getChild(0);

        node.setUserData(en);

        lg.setTransform(t3d);

        node.setWhichChild(0);

        return true;
    }

    /** DataFilter의 위치와 크기로 Mesh를 만들어 TransformGroup에 적용한다.
     *  @param filter 크기와 위치 정보를 담은 데이터 필터
     *  @param project Mesh 생성에 사용할 프로젝트
     *  @param lg 대상 TransformGroup
     *  @param devSet 오디오 디바이스
     *  @param userData Switch에 저장할 사용자 데이터
     *  @return 바인딩 성공 여부 */
    public static boolean bindObject(DataFilter filter, Project project, TransformGroup lg,
        AudioDevice devSet, Object userData) {
        if (!DataFilter.isValid(filter)) {
            SceneBuilder.resetSwitch(lg);
            return false;
        }

        Basis basis = new Basis();
        basis.setOrigin((Tuple3d) filter.getOrigin());

        Element2 geomSet = Mesh.create(basis, project, 0.5 * filter.getWidth(),
            0.5 * filter.getHeight(), 0.5 * filter.getDepth());

        if (!SceneBuilder.applyTransform(geomSet, lg, false, devSet))
            return false;

        Node node = lg.getChild(0);

        ((Switch) node).setUserData(userData);

        return true;
    }

    /** TransformGroup의 첫 자식 Switch에 저장된 UserData를 반환한다.
     *  @param tg Switch가 포함된 TransformGroup
     *  @return Switch의 UserData */
    public static Object getSwitchUserData(TransformGroup tg) {
        return ((Switch) tg.getChild(0)).getUserData();
    }

    /** 현재 선택된 Element를 씬에 반영한다.
     *  pickEn이 있으면 그 대상 Element를, 없으면 dim의 대상 Element를 lg에 바인딩하고,
     *  pickEn의 Transform을 branchGroup에 적용한다.
     *  @param pickEn 피킹된 Element (null 가능)
     *  @param dim 대상 Element를 제공하는 문서 정보 (null 가능)
     *  @param branchGroup pickEn의 Transform을 적용할 TransformGroup
     *  @param lg 대상 Element를 바인딩할 TransformGroup
     *  @param devSet 오디오 디바이스 */
    static void refreshSelection(@MarkerTag Element2 pickEn, @MarkerTag DocumentInfo dim,
        @ShapeMarker TransformGroup branchGroup, @ShapeMarker TransformGroup lg,
        @MarkerTag AudioDevice devSet) {
        Element2 en = null;

        if (pickEn != null)
            en = (Element2) pickEn.getBoundElement();
        else if (dim != null)
            en = dim.getCurrentElement();

        SceneBuilder.resetSwitch(lg);

        if (en != null && en.isVisibleIn(devSet))
            SceneBuilder.bindObject(en.getDataFilter(), en.getProject(), lg, devSet, en);

        SceneBuilder.applyTransform(pickEn, branchGroup, true, devSet);
    }

    /** Switch 노드를 리셋한다.
     *  UserData를 null로 설정하고 Switch를 child 1로 전환한다.
     *  @param tg Switch가 포함된 TransformGroup */
    public static void resetSwitch(TransformGroup tg) {
        Switch node = (Switch) tg.getChild(0);

        node.setUserData(null);

        node.setWhichChild(1);
    }

    /** 씬 그래프를 재귀적으로 문자열로 변환한다.
     *  @param node 탐색 시작 노드
     *  @param showAll STRINGS[13] 이름을 가진 노드의 표시 여부
     *  @param showGroups STRINGS[4] 이름을 가진 노드의 표시 여부
     *  @param showLeaves 그 밖의 지정된 이름을 가진 노드의 표시 여부
     *  @param showName false일 때 엔티티 노드의 자식은 탐색하지 않는다
     *  @param depth 들여쓰기 깊이 (재귀용)
     *  @return 필터링된 트리의 문자열 표현 */
    public static String dumpTree(Node node, boolean showAll, boolean showGroups, boolean showLeaves,
        boolean showName, int depth) {
        String[] devNames = AudioDevice.getDeviceNames();
        String indent = STRINGS[7];
        String ret = "";
        int level = 0;

        // devNames가 있으면 깊이와 무관하게 최소 한 단계 들여쓴다.
        if (devNames != null) {
            ret += indent;
            level++;
        }

        for (; level < depth; level++)
            ret += indent;

        String strNode = node.toString();

        if (strNode.contains("@")) {
            int ix = strNode.indexOf("@");

            strNode = strNode.substring(ix);
        }

        ret += node.getClass().getSimpleName() + "" + strNode + "" + STRINGS[12];

        Object userData = node.getUserData();

        boolean bRecurse = true;

        String strUD = "";

        if (userData != null) {
            describe:
            {
                if (userData instanceof Element4) {
                    Element4 en = (Element4) userData;

                    strUD = en.getTitle();

                    if (!showName)
                        bRecurse = false;

                    if (showName || devNames == null)
                        break describe;
                }

                if (userData instanceof NamedEntity) {
                    Entity2 en = (Entity2) userData;

                    strUD = en.getName();

                    if (!showName)
                        bRecurse = false;

                    if (showName || devNames == null)
                        break describe;
                }

                if (userData instanceof Entity2) {
                    Entity2 en = (Entity2) userData;

                    strUD = en.getName();

                    if (!showName)
                        bRecurse = false;

                    if (showName || devNames == null)
                        break describe;
                }

                if (userData instanceof String) {
                    strUD = userData.toString();

                    if (devNames != null)
                        strUD = userData.getClass().getSimpleName();
                }
                else {
                    strUD = userData.getClass().getSimpleName();
                }
            }

            ret += strUD;
        }

        if (userData == null || devNames != null)
            ret += "";

        boolean bFilter = true;

        if (strUD.equals(STRINGS[13]))
            bFilter = showAll;
        else if (strUD.equals(STRINGS[11]))
            bFilter = showLeaves;
        else if (strUD.equals(STRINGS[9]))
            bFilter = showLeaves;
        else if (strUD.equals(STRINGS[10]))
            bFilter = showLeaves;
        else if (strUD.equals(STRINGS[3]))
            bFilter = showLeaves;
        else if (strUD.equals(STRINGS[5]))
            bFilter = showLeaves;
        else if (strUD.equals(STRINGS[4]))
            bFilter = showGroups;
        else if (strUD.equals(STRINGS[14]))
            bFilter = showLeaves;
        else if (strUD.equals(STRINGS[8]))
            bFilter = showLeaves;

        if (!bFilter)
            return null;

        if (!bRecurse)
            return ret;

        // devNames가 있으면 첫 자식은 (자식이 있을 때) 자식 수 확인보다 먼저 방문한다.
        if (node instanceof BranchGroup) {
            BranchGroup group = (BranchGroup) node;

            for (int i = 0; (i == 0 && devNames != null && group.numChildren() > 0) || i < group.numChildren(); i++) {
                String ss = dumpTree(group.getChild(i), showAll, showGroups, showLeaves, showName, depth + 1);

                if (ss != null)
                    ret += "\n" + ss;
            }
        }

        if (node instanceof TransformGroup) {
            TransformGroup group = (TransformGroup) node;

            for (int i = 0; (i == 0 && devNames != null && group.numChildren() > 0) || i < group.numChildren(); i++) {
                String ss = dumpTree(group.getChild(i), showAll, showGroups, showLeaves, showName, depth + 1);

                if (ss != null)
                    ret += "\n" + ss;
            }
        }

        return ret;
    }
}

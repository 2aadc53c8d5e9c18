package unnamed;

import annotations2.MarkerTag;
import imaging.FileType;
import lombok.val;

import java.awt.Dimension;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Objects;

/**
 * Генератор отчетов обследования.
 *
 * <p>Класс выполняет следующие функции:</p>
 * <ul>
 *   <li>Формирование отчета по шаблону</li>
 *   <li>Масштабирование изображений по заданным размерам</li>
 *   <li>Управление путями к файлу отчета и изображениям</li>
 *   <li>Передача сообщений о ходе генерации</li>
 * </ul>
 */
public class SurveyReportGenerator {

    /**
     * Путь к ресурсу шаблона отчета внутри приложения.
     */
    public static final String appDataDir;

    /**
     * Объект, строковое представление которого используется как название шаблона.
     */
    public static final Messages template;

    /**
     * Имя файла сгенерированного отчета в рабочей директории.
     */
    public static final String reportFileName;

    @annotations2.ShapeMarker
    protected final Project context;

    /**
     * Относительный путь к изображению для плейсхолдера с индексом 3
     */
    public Path dataDir = Paths.get(strings[19]);

    /**
     * Относительный путь к изображению для плейсхолдера с индексом 0
     */
    public Path reportDir = Paths.get(strings[22]);

    /**
     * Относительный путь к изображению для плейсхолдера с индексом 4
     */
    public Path imageDir = Paths.get(strings[3]);

    /**
     * Имя шаблона отчета
     */
    public String templateName;

    /**
     * Путь {@link #dataDir} внутри директории вывода
     */
    public Path resolvedDataDir;

    /**
     * Путь {@link #reportDir} внутри директории вывода
     *
     * @see #resolveReportDir()
     */
    public Path resolvedReportDir;

    /**
     * Путь {@link #imageDir} внутри директории вывода
     *
     * @see #resolveImageDir()
     */
    public Path resolvedImageDir;

    /**
     * Рабочая директория генератора, в которую записывается отчет
     */
    private Path workDir;

    /**
     * Директория, в которую сохраняются обработанные изображения
     */
    private Path outputDir;

    /**
     * Название обследуемого объекта
     *
     * @see #surveyCode
     */
    public String surveyTitle;

    /**
     * Код задания на обследование
     *
     * @see #surveyTitle
     */
    public String surveyCode;

    /**
     * Строковые константы, используемые при генерации отчета.
     */
    private static final String[] strings;

    static {
        // Восстановление таблицы строковых констант
        String[] decoded = new String[23];
        int count = 0;
        String source = "iHD\003iKD\024[qX\ft 6a<J\ngew2}JK4s\017{qX\fts<bpX\005?p}u7\\sMKpl\u007f2lU\nre{}p]\016cs3}z\031\037ye3`yI\004ct3fyT\033}agw<N\016ce3tuU\007td";
        int sourceLength = "iHD\003iKD\024[qX\ft 6a<J\ngew2}JK4s\017{qX\fts<bpX\005?p}u7\\sMKpl\u007f2lU\nre{}p]\016cs3}z\031\037ye3`yI\004ct3fyT\033}agw<N\016ce3tuU\007td"
                .length();
        char chunkLength = '\u0003';
        int position = -1;
        int key = 78;
        boolean lastPart = false;
        while (true) {
            position++;
            char[] chars = source.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 92;
                        break;
                    case 1:
                        mask = 82;
                        break;
                    case 2:
                        mask = 119;
                        break;
                    case 3:
                        mask = 37;
                        break;
                    case 4:
                        mask = 95;
                        break;
                    case 5:
                        mask = 78;
                        break;
                    default:
                        mask = 93;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < sourceLength) {
                chunkLength = source.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            source = "PIy4SDP\030VId+MQWG_&(TBUGUV)D@LPXV\017qY{-DI\003PIy4SD\031\002\003Ydt&qY{-DI\003VE}7D\020LP\fz.SFF[\fj4EU\003K_)6HCPKBn\016QY{-DI|PIy4SD|\003Yht\034aMg5ND\003PIh?\001BFRC{/\001DFO\\e:UU\003'vId+MQWG\fg:LU\003M^)(TBUGU)?@DF\002Ez{LYPQEg<\003\002\001)\031aMg5ND\003U^`/D\020QG\\f)U\020EK@l{\026QY{-DI\rPIy4SD\rVId+MQWG\002\016\f\005Ye,?\\\017KAh<DC\fNCn4\017@ME\021kAh<D\020MMX)=NEMF\026)\006KAh<DC\021KAh<DC\fJIh?DB\rRBn";
            sourceLength = "PIy4SDP\030VId+MQWG_&(TBUGUV)D@LPXV\017qY{-DI\003PIy4SD\031\002\003Ydt&qY{-DI\003VE}7D\020LP\fz.SFF[\fj4EU\003K_)6HCPKBn\016QY{-DI|PIy4SD|\003Yht\034aMg5ND\003PIh?\001BFRC{/\001DFO\\e:UU\003'vId+MQWG\fg:LU\003M^)(TBUGU)?@DF\002Ez{LYPQEg<\003\002\001)\031aMg5ND\003U^`/D\020QG\\f)U\020EK@l{\026QY{-DI\rPIy4SD\rVId+MQWG\002\016\f\005Ye,?\\\017KAh<DC\fNCn4\017@ME\021kAh<D\020MMX)=NEMF\026)\006KAh<DC\021KAh<DC\fJIh?DB\rRBn".length();
            chunkLength = '\u0007';
            position = -1;
            key = 126;
            lastPart = true;
        }
        strings = decoded;
        appDataDir = new StringBuilder(strings[6]).append(unnamed.UnitExporter.defaultUnit.describe()).toString();
        reportFileName = new StringBuilder(strings[10]).append(unnamed.UnitExporter.defaultUnit.describe()).toString();
        template = new Messages(strings[16]);
    }

    /**
     * Разрешает путь {@link #imageDir} относительно директории вывода.
     *
     * @return путь к изображению внутри директории вывода
     * @see #resolvedImageDir
     * @see Path#resolve(Path)
     */
    public Path resolveImageDir() {
        return outputDir.resolve(imageDir);
    }

    /**
     * Разрешает путь {@link #reportDir} относительно директории вывода.
     *
     * @return путь к изображению внутри директории вывода
     * @see #resolvedReportDir
     * @see Path#resolve(Path)
     */
    public Path resolveReportDir() {
        return outputDir.resolve(reportDir);
    }

    /**
     * Разрешает путь {@link #dataDir} относительно директории вывода.
     *
     * @return путь к изображению внутри директории вывода
     * @see #resolvedDataDir
     * @see Path#resolve(Path)
     */
    public Path resolveDataDir() {
        return outputDir.resolve(dataDir);
    }

    /**
     * Создает генератор отчетов для указанного контекста.
     * <p>
     * Инициализирует базовые параметры генерации:
     * - Контекст съемки
     * - Рабочую директорию
     * - Директорию вывода
     * - Пути к изображениям
     * - Шаблон, название и код задания на обследование
     *
     * @param context контекст с данными съемки
     * @throws NullPointerException если context равен null
     */
    public SurveyReportGenerator(@annotations2.ShapeMarker Project context) {
        this.context = Objects.requireNonNull(context);
        workDir = this.context.getWorkDir().resolve(strings[5]);
        outputDir = workDir.resolve(strings[21]);
        initFields();
    }

    /**
     * Инициализирует основные поля генератора.
     * <p>
     * Устанавливает начальные значения для:
     * - имени шаблона
     * - разрешенных путей
     * - информации об обследовании
     */
    private void initFields() {
        templateName = template.toString();
        resolvedDataDir = resolveDataDir();
        resolvedReportDir = resolveReportDir();
        resolvedImageDir = resolveImageDir();
        surveyTitle = context.getSurveyTitle();
        surveyCode = context.getSurveyCode();
    }

    /**
     * Генерирует отчет и возвращает результат выполнения.
     *
     * <p>Обеспечивает полный цикл генерации отчета:</p>
     * <ol>
     *   <li>Загрузка шаблона с внутреннего ресурса (<tt>appDataDir</tt>)</li>
     *   <li>Преобразование изображений с учетом целевых размеров</li>
     *   <li>Замена плейсхолдеров в шаблоне на данные контекста</li>
     *   <li>Запись итогового файла на диск</li>
     * </ol>
     * <p>
     * <b>Режимы преобразования изображений:</b>
     * <ul>
     *   <li><b>Для изображения [0]</b>: Масштабирование по высоте 70px</li>
     *   <li><b>Для изображения [3]</b>: Масштабирование по высоте 70px</li>
     *   <li><b>Для изображения [4]</b>: Масштабирование по ширине 1200px</li>
     * </ul>
     *
     * @return {@code true} если генерация завершена успешно, иначе {@code false}
     */
    protected boolean generate() {
        val reporter = unnamed.ProgressFactory.createReporter(strings[7] + context.getName());
        val path = Paths.get(appDataDir);
        val file = imaging.Bindings.fileLoader.load(imaging.ResourceFile.of(FileType.APP_PACKAGE, path));
        String content = file.getText();
        if (content == null) {
            Log.logger.error(strings[12] + path);
            return false;
        }

        content = replaceImage(reporter, content, resolvedReportDir, 0, new Dimension(0, 70));

        content = content.replace(strings[0], surveyTitle + strings[17] + surveyCode);
        if (surveyTitle.isEmpty() || surveyCode.isEmpty()) {
            reporter.warn(strings[9]);
        }
        val date = FormatProvider.format(context.getValue(SurveyKey.DATE_SURVEY));
        if (templateName.isEmpty() || date.isEmpty()) {
            reporter.warn(strings[13]);
        }
        content = replaceImage(reporter, content.replace(strings[11], templateName + strings[14] + date), resolvedDataDir, 3, new Dimension(0, 70));

        content = replaceImage(reporter, content, resolvedImageDir, 4, new Dimension(1200, 0));
        if (content.contains("{") || content.contains("}")) {
            reporter.abort(strings[4]);
            return false;
        }

        val outputFile = workDir.resolve(reportFileName);
        try (PrintStream out = new PrintStream(new FileOutputStream(outputFile.toFile()))) {
            out.print(content);
        } catch (FileNotFoundException e) {
            Log.logger.error(Log.describe(e));
            reporter.fail(strings[15] + outputFile);
            return false;
        }

        reporter.accept(100f, null);
        reporter.finish();
        notifyFinished();
        return true;
    }

    /**
     * Обновляет панели приложения после завершения генерации отчета.
     */
    private void notifyFinished() {
        val appContext = unnamed.AppContext3.current();
        if (appContext != null) appContext.getDockManager().refresh();
    }

    /**
     * Обрабатывает встраивание изображения в текстовый контент с возможностью изменения размера.
     * <p>
     * Заменяет плейсхолдер изображения в тексте именем файла изображения, при необходимости
     * изменяя его размеры согласно переданным параметрам.
     * <p>
     * Логика работы метода:
     * <ol>
     *   <li>Проверяет существование исходного файла изображения</li>
     *   <li>При наличии файла:
     *     <ul>
     *       <li>Масштабирует изображение при указанных размерах</li>
     *       <li>Сохраняет обработанное изображение в директорию вывода</li>
     *     </ul>
     *   </li>
     *   <li>При отсутствии файла:
     *     <ul>
     *       <li>Логирует предупреждение об отсутствии файла</li>
     *       <li>Использует размеры по умолчанию (70x70 пикселей)</li>
     *     </ul>
     *   </li>
     *   <li>Заменяет плейсхолдер изображения в тексте именем файла</li>
     *   <li>При индексе 4 дополнительно подставляет ширину и высоту изображения</li>
     * </ol>
     *
     * @param reporter         репортер для логирования хода выполнения операции
     * @param content          исходный текст для обработки
     * @param imageDir         путь к файлу изображения (обрабатывается только {@link Path})
     * @param imageIndex       индекс плейсхолдера изображения в тексте (0, 3, 4 и т.д.)
     * @param targetSize       целевые размеры изображения (если null - изображение не масштабируется)
     * @return обработанный текст с подставленным именем файла изображения
     */
    public String replaceImage(ItemSink reporter, String content, Object imageDir, int imageIndex, @MarkerTag Dimension targetSize) {
        if (imageDir instanceof Path) {
            val dir = ((Path) imageDir).toFile();
            val imageName = dir.getName();
            Dimension adjustedSize;
            if (dir.exists()) {
                val image = ImageUtil.read(dir);
                val result = targetSize != null ? ImageUtil.scale(image, targetSize) : image;
                val output = outputDir.resolve(imageName).toFile();
                ImageUtil.write(result, output);
                reporter.info(String.format(strings[2], dir, output.toString()));

                adjustedSize = new Dimension(result.getWidth(), result.getHeight());
            } else {
                reporter.warn(strings[20] + dir);
                adjustedSize = new Dimension(70, 70);
            }

            val s = String.format(strings[18], imageIndex);
            content = content.replace(s, imageName);

            if (imageIndex == 4) {
                content = content.replace(strings[1], Integer.toString(adjustedSize.width)).replace(strings[8], Integer.toString(adjustedSize.height));
            }
        }
        return content;
    }
}

package unnamed;

import annotations2.ShapeMarker;

/**
 * Un {@link ContextFilter} décide si un groupe d'items est accepté.
 */
public interface ContextFilter extends Model4 {
    /**
     * @return {@code true} si le candidat est autoris&eacute;, {@code false} si le candidat est &agrave; rejeter.
     */
    boolean accepts(@ShapeMarker ItemGroup candidate);
}

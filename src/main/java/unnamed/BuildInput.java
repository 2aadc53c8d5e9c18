package unnamed;

/**
 * The input of a shape build step.
 */
public class BuildInput {
}

package unnamed;

public class EffectCode {
}

package unnamed;

public class EffectTable {
}

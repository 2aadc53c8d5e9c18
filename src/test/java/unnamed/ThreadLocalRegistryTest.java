package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;

class ThreadLocalRegistryTest {

    @Test
    void eachThreadGetsItsOwnInstanceAndAllAreKept() throws InterruptedException {
        ThreadLocalRegistry<Object> registry = new ThreadLocalRegistry<>(Object::new);
        Object mine = registry.current();
        assertSame(mine, registry.current());

        AtomicReference<Object> other = new AtomicReference<>();
        Thread t = new Thread(() -> other.set(registry.current()));
        t.start();
        t.join();

        assertNotSame(mine, other.get());
        assertEquals(List.of(mine, other.get()), registry.allInstances());
    }
}

package standin;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.sound.sampled.Clip;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

/**
 * Stand-in for a sound card. Where the machine has no audio device, Java Sound offers no Clip and
 * MicroEmulator cannot make the game's wav players. This provider adds one silent mixer whose
 * clips take any sound and play nothing. Java Sound asks the machine's own devices first.
 */
public final class SilentMixerProvider extends MixerProvider implements InvocationHandler {

    private static final Mixer.Info INFO = new Mixer.Info("Silent mixer", "stand-in", "plays nothing", "1") {
    };

    private final Mixer mixer = (Mixer) create(Mixer.class);

    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[] { INFO };
    }

    public Mixer getMixer(Mixer.Info info) {
        if (info != null && info != INFO) {
            throw new IllegalArgumentException(info.toString());
        }
        return mixer;
    }

    private Object create(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, this);
    }

    /** Answers the mixer's and the clips' calls; anything not named here does nothing. */
    public Object invoke(Object self, Method method, Object[] args) {
        String name = method.getName();
        Class<?> type = method.getReturnType();
        if (name.equals("equals")) {
            return self == args[0];
        } else if (name.equals("getMixerInfo")) {
            return INFO;
        } else if (name.equals("isLineSupported")) {
            return Clip.class.isAssignableFrom(((Line.Info) args[0]).getLineClass());
        } else if (name.equals("getLine")) {
            return create(Clip.class);
        } else if (type == boolean.class) {
            return false;
        } else if (type == int.class) {
            return 0;
        } else if (type == long.class) {
            return 0L;
        } else if (type == float.class) {
            return 0f;
        } else if (type.isArray()) {
            return Array.newInstance(type.getComponentType(), 0);
        }
        return null;
    }
}

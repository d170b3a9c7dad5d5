package app.listener;

import com.gallarex.photo.effect.video.animation.activity.AllEffectActivity;

import java.util.List;

/**
 * Stub ad data: every accessor returns null, so callers must null-check each value. The activity
 * passed to the constructor is ignored and not kept.
 */
public class EmptyAdData extends f.d.b.b.a.o.j_2 {
    @Override
    public String a() {
        return null;
    }

    @Override
    public String b() {
        return null;
    }

    @Override
    public String c() {
        return null;
    }

    @Override
    public String d() {
        return null;
    }

    @Override
    public f.d.b.b.a.o.b_2.b_3 e() {
        return null;
    }

    @Override
    public List<f.d.b.b.a.o.b_2.b_3> f() {
        return null;
    }

    @Override
    public f.d.b.b.a.o.j_2.a_2 g() {
        return null;
    }

    @Override
    public String h() {
        return null;
    }

    @Override
    public Double i() {
        return null;
    }

    @Override
    public String j() {
        return null;
    }

    @Override
    public f.d.b.b.a.l_2 k() {
        return null;
    }

    @Override
    public Object l() {
        return null;
    }

    @Override
    public Object m() {
        return null;
    }

    /**
     * The activity parameter is accepted but never stored.
     */
    public EmptyAdData(AllEffectActivity allEffectActivity) {
    }
}

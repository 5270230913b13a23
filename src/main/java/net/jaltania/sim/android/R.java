package net.jaltania.sim.android;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
        public static final int icon5=0x7f020001;
        public static final int icon5m=0x7f020002;
        public static final int icon5w=0x7f020003;
        public static final int icons=0x7f020004;
    }
}

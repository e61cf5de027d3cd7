// Stand-in for CBC's server config: the one value the mod reads, the longest cannon allowed.
package rbasamoyai.createbigcannons.config;

public final class CBCConfigs {
    private static final Server SERVER = new Server();

    public static Server server() { return SERVER; }

    public static final class Server {
        public final Cannons cannons = new Cannons();
    }

    public static final class Cannons {
        public final ConfigInt maxCannonLength = new ConfigInt(16);
    }

    public static final class ConfigInt {
        private final int value;

        ConfigInt(int value) { this.value = value; }

        public Integer get() { return value; }
    }

    private CBCConfigs() {}
}

/* Stand-in for Forge's ForgeConfigSpec: values with comments and ranges, kept in a TOML file (night-config). */
package net.minecraftforge.common;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private CommentedFileConfig file;

    private ForgeConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

    public boolean isLoaded() { return file != null; }

    /** Binds the spec to a file: missing or invalid entries get their defaults, then the file is written. */
    public void load(Path path) {
        path.getParent().toFile().mkdirs();
        CommentedFileConfig config = CommentedFileConfig.builder(path).sync().preserveInsertionOrder().build();
        config.load();
        for (ConfigValue<?> v : values) {
            Object current = config.get(v.path);
            // An invalid value is replaced by the default, out-of-range numbers included, and keys
            // outside the spec stay in the file, where Forge clamps an out-of-range number to the
            // nearer bound and removes unknown keys.
            if (current == null || !v.valid.test(current)) config.set(v.path, v.def);
            if (v.comment != null) config.setComment(v.path, v.comment);
        }
        config.save();
        file = config;
    }

    public void save() { file.save(); }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final List<String> path = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) { comment = String.join("\n", lines); return this; }
        public Builder push(String section) { path.add(section); return this; }
        public Builder pop() { path.remove(path.size() - 1); return this; }

        private <T, V extends ConfigValue<T>> V add(V value) { values.add(value); comment = null; return value; }
        private List<String> at(String name) { List<String> p = new ArrayList<>(path); p.add(name); return p; }

        public BooleanValue define(String name, boolean def) {
            return add(new BooleanValue(at(name), def, comment, o -> o instanceof Boolean));
        }

        public <T> ConfigValue<T> define(String name, T def) {
            return add(new ConfigValue<>(at(name), def, comment, o -> o != null && def.getClass().isInstance(o)));
        }

        public IntValue defineInRange(String name, int def, int min, int max) {
            return add(new IntValue(at(name), def, comment + "\nRange: " + min + " ~ " + max,
                    o -> o instanceof Integer i && i >= min && i <= max));
        }

        public DoubleValue defineInRange(String name, double def, double min, double max) {
            return add(new DoubleValue(at(name), def, comment + "\nRange: " + min + " ~ " + max,
                    o -> o instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max));
        }

        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec(List.copyOf(values));
            for (ConfigValue<?> v : values) v.spec = spec;
            return spec;
        }
    }

    public static class ConfigValue<T> implements java.util.function.Supplier<T> {
        final List<String> path;
        final T def;
        final String comment;
        final Predicate<Object> valid;
        ForgeConfigSpec spec;

        ConfigValue(List<String> path, T def, String comment, Predicate<Object> valid) {
            this.path = path; this.def = def; this.comment = comment; this.valid = valid;
        }

        private CommentedFileConfig file() {
            if (spec.file == null) throw new IllegalStateException("Cannot get config value before config is loaded.");
            return spec.file;
        }

        @Override
        @SuppressWarnings("unchecked")
        public T get() { return convert(file().get(path)); }

        @SuppressWarnings("unchecked")
        T convert(Object raw) { return (T) raw; }

        public void set(T value) { file().set(path, value); }
        public void save() { file().save(); }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> p, Boolean d, String c, Predicate<Object> v) { super(p, d, c, v); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> p, Integer d, String c, Predicate<Object> v) { super(p, d, c, v); }
        @Override Integer convert(Object raw) { return ((Number) raw).intValue(); }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> p, Double d, String c, Predicate<Object> v) { super(p, d, c, v); }
        @Override Double convert(Object raw) { return ((Number) raw).doubleValue(); }
    }
}

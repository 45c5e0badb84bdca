// Stand-in for the host class terrablender.api.ParameterUtils, written from the shrooms mod's calls.
package terrablender.api;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.world.level.biome.Climate;

/**
 * Each enum holds only the few constants the mod uses, while TerraBlender defines many more per
 * climate axis.
 */
public class ParameterUtils {
    private static Climate.Parameter span(Climate.Parameter a, Climate.Parameter b) {
        return new Climate.Parameter(Math.min(a.min(), b.min()), Math.max(a.max(), b.max()));
    }

    public enum Temperature {
        FROZEN(-1.0F, -0.45F);

        private final Climate.Parameter parameter;

        Temperature(float min, float max) {
            this.parameter = new Climate.Parameter(min, max);
        }

        public static Climate.Parameter span(Temperature lower, Temperature upper) {
            return ParameterUtils.span(lower.parameter, upper.parameter);
        }
    }

    public enum Humidity {
        ARID(-1.0F, -0.35F),
        DRY(-0.35F, -0.1F);

        private final Climate.Parameter parameter;

        Humidity(float min, float max) {
            this.parameter = new Climate.Parameter(min, max);
        }

        public static Climate.Parameter span(Humidity lower, Humidity upper) {
            return ParameterUtils.span(lower.parameter, upper.parameter);
        }
    }

    public enum Continentalness {
        INLAND(-0.11F, 0.55F);

        private final Climate.Parameter parameter;

        Continentalness(float min, float max) {
            this.parameter = new Climate.Parameter(min, max);
        }
    }

    public enum Erosion {
        EROSION_0(-1.0F, -0.78F),
        FULL_RANGE(-1.0F, 1.0F);

        private final Climate.Parameter parameter;

        Erosion(float min, float max) {
            this.parameter = new Climate.Parameter(min, max);
        }
    }

    public enum Depth {
        SURFACE(0.0F, 0.0F),
        FLOOR(1.0F, 1.0F);

        private final Climate.Parameter parameter;

        Depth(float min, float max) {
            this.parameter = new Climate.Parameter(min, max);
        }
    }

    public enum Weirdness {
        MID_SLICE_NORMAL_ASCENDING(-1.0F, -0.93333334F),
        MID_SLICE_NORMAL_DESCENDING(-0.4F, -0.26666668F);

        private final Climate.Parameter parameter;

        Weirdness(float min, float max) {
            this.parameter = new Climate.Parameter(min, max);
        }
    }

    // Every combination of the given values becomes one point, with offset 0.
    public static class ParameterPointListBuilder {
        private final List<Climate.Parameter> temperatures = new ArrayList<>();
        private final List<Climate.Parameter> humidities = new ArrayList<>();
        private final List<Climate.Parameter> continentalnesses = new ArrayList<>();
        private final List<Climate.Parameter> erosions = new ArrayList<>();
        private final List<Climate.Parameter> depths = new ArrayList<>();
        private final List<Climate.Parameter> weirdnesses = new ArrayList<>();

        public ParameterPointListBuilder temperature(Climate.Parameter... values) {
            temperatures.addAll(List.of(values));
            return this;
        }

        public ParameterPointListBuilder humidity(Climate.Parameter... values) {
            humidities.addAll(List.of(values));
            return this;
        }

        public ParameterPointListBuilder continentalness(Continentalness... values) {
            Stream.of(values).map(v -> v.parameter).forEach(continentalnesses::add);
            return this;
        }

        public ParameterPointListBuilder erosion(Erosion... values) {
            Stream.of(values).map(v -> v.parameter).forEach(erosions::add);
            return this;
        }

        public ParameterPointListBuilder depth(Depth... values) {
            Stream.of(values).map(v -> v.parameter).forEach(depths::add);
            return this;
        }

        public ParameterPointListBuilder weirdness(Weirdness... values) {
            Stream.of(values).map(v -> v.parameter).forEach(weirdnesses::add);
            return this;
        }

        public List<Climate.ParameterPoint> build() {
            List<Climate.ParameterPoint> points = new ArrayList<>();
            for (Climate.Parameter t : temperatures)
                for (Climate.Parameter h : humidities)
                    for (Climate.Parameter c : continentalnesses)
                        for (Climate.Parameter e : erosions)
                            for (Climate.Parameter d : depths)
                                for (Climate.Parameter w : weirdnesses)
                                    points.add(new Climate.ParameterPoint(t, h, c, e, d, w, 0L));
            return List.copyOf(points);
        }
    }
}

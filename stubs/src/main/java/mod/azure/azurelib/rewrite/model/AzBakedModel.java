// Stand-in for AzureLib's AzBakedModel: a model's bones by name (models are not loaded here, so usually empty).
package mod.azure.azurelib.rewrite.model;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class AzBakedModel {
    public static final AzBakedModel EMPTY = new AzBakedModel(List.of());

    private final Map<String, AzBone> bonesByName = new LinkedHashMap<>();

    public AzBakedModel(List<AzBone> bones) {
        bones.forEach(b -> bonesByName.put(b.getName(), b));
    }

    public Map<String, AzBone> getBonesByName() { return bonesByName; }
    public Optional<AzBone> getBone(String name) { return Optional.ofNullable(bonesByName.get(name)); }
    public AzBone getBoneOrNull(String name) { return bonesByName.get(name); }
}

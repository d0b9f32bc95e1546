// Stand-in for AzureLib's AzBone: a named model bone with its pose and visibility.
package mod.azure.azurelib.rewrite.model;

import org.joml.Matrix4f;

public class AzBone {
    private final String name;
    private boolean hidden, childrenHidden;
    private float rotX, rotY, rotZ, posX, posY, posZ;
    private final Matrix4f modelSpaceMatrix = new Matrix4f();

    public AzBone(String name) { this.name = name; }

    public String getName() { return name; }
    public boolean isHidden() { return hidden; }
    /**
     * Only sets this bone's own flag in this stub; in AzureLib, hiding a bone also sets its
     * children hidden.
     */
    public void setHidden(boolean hidden) { this.hidden = hidden; }
    public boolean isHidingChildren() { return childrenHidden; }
    public void setChildrenHidden(boolean hidden) { this.childrenHidden = hidden; }
    public float getRotX() { return rotX; }
    public float getRotY() { return rotY; }
    public float getRotZ() { return rotZ; }
    public void setRotX(float rotX) { this.rotX = rotX; }
    public void setRotY(float rotY) { this.rotY = rotY; }
    public void setRotZ(float rotZ) { this.rotZ = rotZ; }
    public float getPosX() { return posX; }
    public float getPosY() { return posY; }
    public float getPosZ() { return posZ; }
    public void updatePosition(float x, float y, float z) { posX = x; posY = y; posZ = z; }
    public Matrix4f getModelSpaceMatrix() { return modelSpaceMatrix; }
}

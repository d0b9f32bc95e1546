// Stand-in for Iris's CapturedRenderingState: the id of the entity being drawn.
package net.irisshaders.iris.uniforms;

public class CapturedRenderingState {
    public static final CapturedRenderingState INSTANCE = new CapturedRenderingState();

    private int currentEntity = -1;

    public int getCurrentRenderedEntity() { return currentEntity; }
    public void setCurrentEntity(int entity) { this.currentEntity = entity; }
}

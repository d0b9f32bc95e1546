/*
 * Keeps a per-player integer count of cinders as an auto-synced component, saved to and loaded
 * from NBT under the key "cinders". Reads return the field directly. Writes go through setCinders,
 * which stores the value and then syncs it through KEY, so changing the field any other way would
 * skip the sync.
 */
package garbevan.prominentbase.data.cinders;

import dev.onyxstudios.cca.api.v3.component.ComponentKey;
import dev.onyxstudios.cca.api.v3.component.ComponentRegistry;
import dev.onyxstudios.cca.api.v3.component.sync.AutoSyncedComponent;

import garbevan.prominentbase.ProminentBase;

import net.minecraft.class_1657;
import net.minecraft.class_2487;
import net.minecraft.class_2960;

public class CindersComponent implements AutoSyncedComponent {
  public static final class_2960 ID = ProminentBase.id("cinders");
  public static final ComponentKey<CindersComponent> KEY = ComponentRegistry.getOrCreate(ID, CindersComponent.class);

  private final class_1657 player;
  private int cinders;

  public CindersComponent(class_1657 player) {
    this.player = player;
  }

  @Override
  public void readFromNbt(class_2487 tag) {
    // A tag without a "cinders" entry loads as whatever method_10550 returns for an absent key.
    cinders = tag.method_10550("cinders");
  }

  @Override
  public void writeToNbt(class_2487 tag) {
    tag.method_10569("cinders", cinders);
  }

  public int getCinders() {
    return cinders;
  }

  public void setCinders(int cinders) {
    this.cinders = cinders;
    // The sync runs on every call, even when the new value equals the old one.
    KEY.sync(player);
  }
}

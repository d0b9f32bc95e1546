/*
 * Gives static access to a player's cinders component. Every write is clamped at zero, so these
 * methods never store a negative count.
 */
package garbevan.prominentbase.data.cinders;

import net.minecraft.class_1657;
import net.minecraft.class_3222;

public class CindersHelper {
  public static int getCinders(class_1657 player) {
    var component = CindersComponent.KEY.get(player);
    return component.getCinders();
  }

  public static void setCinders(class_3222 player, int cinders) {
    var component = CindersComponent.KEY.get(player);
    component.setCinders(Math.max(0, cinders));
  }

  public static void addCinders(class_3222 player, int cinders) {
    var component = CindersComponent.KEY.get(player);
    // Example: a balance of 3 plus -5 gives max(0, -2) = 0, so removing more than the balance
    // empties it instead of failing.
    component.setCinders(Math.max(0, component.getCinders() + cinders));
  }

  public static void removeCinders(class_3222 player, int cinders) {
    addCinders(player, -cinders);
  }
}

/*
 * Handles weekly quest reward claims sent from the client as ClaimQuestMessage. The quest list is
 * read from WeeklyQuestsComponent on the object returned by method_7327() of the inventory's
 * field_7546. The per-quest progress list is read from WeeklyQuestsProgressComponent on the
 * field_7546 itself. A claim pays cinders only after four checks pass in order: index in range,
 * hash match, progress entry found, and entry completed but not yet claimed. Any failed check logs
 * an error and returns without changing state.
 */
package garbevan.prominentbase.client.gui;

import garbevan.prominentbase.ProminentBase;
import garbevan.prominentbase.data.cinders.CindersHelper;
import garbevan.prominentbase.registry.ProminentBaseScreenHandlers;
import garbevan.prominentbase.weeklyquests.WeeklyQuestsComponent;
import garbevan.prominentbase.weeklyquests.WeeklyQuestsProgressComponent;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

public class WeeklyQuestScreenHandler extends class_1703 {
	public WeeklyQuestScreenHandler(int syncId, class_1661 inventory) {
		super(ProminentBaseScreenHandlers.WEEKLY_QUEST_SCREEN_HANDLER, syncId);

		this.addServerboundMessage(ClaimQuestMessage.class, msg -> {
			var comp = WeeklyQuestsComponent.KEY.get(inventory.field_7546.method_7327());

			// The bounds check runs before get(...), so a negative or too-large index returns
			// early instead of throwing; an empty quest list rejects every index.
			if (msg.questIndex < 0 || msg.questIndex >= comp.quests.size()) {
				// Invalid quest index, possible hacking attempt
				ProminentBase.LOGGER.error("Player {} sent invalid quest claim index: {}", inventory.field_7546.method_5820(), msg.questIndex);
				return;
			} 

			var quest = comp.quests.get(msg.questIndex);

			// The index alone is not enough: the hash must equal the quest's hashCode, so a
			// message naming a slot now held by a different quest is dropped.
			if (quest.hashCode() != msg.hash) {
				// Invalid quest hash, possible hacking attempt
				ProminentBase.LOGGER.error("Player {} sent invalid quest claim hash: {}, expected {}", inventory.field_7546.method_5820(), msg.hash, quest.hashCode());
				return;
			}

			var progComp = WeeklyQuestsProgressComponent.KEY.get(inventory.field_7546);

			// Progress is matched by hash, not by index; if several entries share the hash, the
			// first one in list order is used.
			var entry = progComp.quests.stream().filter(it -> it.quest.hashCode() == msg.hash).findFirst();

			if (entry.isEmpty()) {
				// No progress for this quest, possible hacking attempt
				ProminentBase.LOGGER.error("Player {} sent quest claim for quest they don't have progress for: {}", inventory.field_7546.method_5820(), msg.hash);
				return;
			}

			var prog = entry.get();

			if (!prog.completed || prog.claimed) {
				// Quest not completed or already claimed
				ProminentBase.LOGGER.error("Player {} sent quest claim for quest that isn't completed or already claimed: {}, completed: {}, claimed: {}", inventory.field_7546.method_5820(), msg.hash, prog.completed, prog.claimed);
				return;
			}

			// The flag is set on the stored progress entry before the reward is added, so a
			// repeated message fails the claimed check above.
			prog.claimed = true;

			CindersHelper.addCinders((class_3222) inventory.field_7546, quest.cinderReward);
		});
	}

	/**
	 * questIndex is a position in the quests list and hash is that quest's hashCode as the sender
	 * saw it; both must agree for a claim to pass.
	 */
	public record ClaimQuestMessage(int questIndex, int hash) {}

	@Override
	public class_1799 method_7601(class_1657 player, int slot) {
		return class_1799.field_8037;
	}

	@Override
	public boolean method_7597(class_1657 player) {
		return true;
	}
}

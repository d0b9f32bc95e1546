/*
 * Builds a client-side owo-ui screen that edits one trader entity, looked up by its network id in
 * the client world, and sends each edit to the server as a packet. build() lays out a live entity
 * preview on the left and a scrolling form on the right: trade and dialogue pickers, name, title,
 * colour and level plate fields, hand and body-attachment item editors, toggles, and one panel per
 * style type. The two ItemSlotBinding classes let populateItemControls drive hands and body slots
 * through one set of controls. Transform sliders only preview locally and set a dirty flag; the
 * change is sent when the slider is released, and any still-dirty transforms are sent in
 * method_25432. Picking a trade or dialogue, and randomizing, clear the root and call build()
 * again, so anything that must survive lives in fields rather than in components.
 */
package garbevan.prominentbase.client.gui;

import garbevan.prominentbase.client.gui.components.AlignedEntityComponent;
import garbevan.prominentbase.entity.serkonid.EntityStyleEntry;
import garbevan.prominentbase.entity.serkonid.EntityStyles;
import garbevan.prominentbase.entity.serkonid.TraderEntity;
import garbevan.prominentbase.network.c2s.UpdateSerkonidStylesC2SPacket;
import garbevan.prominentbase.network.c2s.entityupdate.TraderUpdateActions;
import garbevan.prominentbase.registry.ProminentBaseNetworking;
import garbevan.prominentbase.registry.ProminentBaseRegistries;

import io.wispforest.owo.ui.base.BaseOwoScreen;
import io.wispforest.owo.ui.component.ButtonComponent;
import io.wispforest.owo.ui.component.ColorPickerComponent;
import io.wispforest.owo.ui.component.Components;
import io.wispforest.owo.ui.component.TextBoxComponent;
import io.wispforest.owo.ui.container.Containers;
import io.wispforest.owo.ui.container.FlowLayout;
import io.wispforest.owo.ui.container.ScrollContainer;
import io.wispforest.owo.ui.core.Color;
import io.wispforest.owo.ui.core.Component;
import io.wispforest.owo.ui.core.CursorStyle;
import io.wispforest.owo.ui.core.HorizontalAlignment;
import io.wispforest.owo.ui.core.Insets;
import io.wispforest.owo.ui.core.OwoUIAdapter;
import io.wispforest.owo.ui.core.Sizing;
import io.wispforest.owo.ui.core.Surface;
import io.wispforest.owo.ui.core.VerticalAlignment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import net.minecraft.class_1268;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_7923;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.joml.Vector3f;

public class SerkonidCustomizeScreen extends BaseOwoScreen<FlowLayout> {

    /**
     * Cleared value for both the trade and dialogue selections. The dialogue clear button sends it
     * on its own, and the trade clear button sends it inside the styles packet.
     */
    private final static class_2960 DUMMY_ID = class_2960.method_43902("dummy", "dummy");

    /**
     * build() resolves this id through the client world each time it runs, and every packet is
     * addressed with it.
     */
    private final int serkonidId;
    /**
     * SerkonidStyleComponent changes entries of this copy in place, and updateStyle() sends the
     * whole object.
     */
    private final EntityStyles styles;

    /**
     * Assigned at the start of build(). The rebuild paths clear and refill it, which works because
     * their buttons only exist once build() has run.
     */
    private FlowLayout rootComponent = null;

    /**
     * Stays null until a trade is picked. updateStyle() sends it as it is, so the styles packet
     * can carry null, DUMMY_ID after a clear, or a registry key.
     */
    private class_2960 selectedTrade = null;
    /**
     * Starts at DUMMY_ID, the same value the dialogue clear button sends.
     */
    private class_2960 selectedDialogue = DUMMY_ID;

    // Held-item state, kept across rebuilds of the screen.
    private final Map<class_1268, class_1792> heldItems = new EnumMap<>(class_1268.class);
    /**
     * glint() unboxes these values, so each hand needs an entry before any binding reads it.
     * build() fills every hand on its first run.
     */
    private final Map<class_1268, Boolean> heldGlints = new EnumMap<>(class_1268.class);
    /**
     * Guards the seeding in build(), so a rebuild keeps the items picked in this screen instead of
     * reading them from the entity again.
     */
    private boolean heldItemsInitialized = false;
    // Hands whose item transform changed locally and still needs to be sent to the
    // server. Sent when a slider is released, and any leftovers on close.
    private final Map<class_1268, Boolean> transformDirty = new EnumMap<>(class_1268.class);
    // The entity currently being edited, so the screen can flush pending changes to
    // it when it closes.
    private TraderEntity editingEntity = null;

    // Item and glint state for the five body attachment slots, kept across rebuilds.
    // Dirty transforms are flushed on close like the held-item ones.
    private final class_1792[] bodyItems = new class_1792[TraderEntity.MAX_BODY_ATTACHMENTS];
    /**
     * Indexed by body slot from 0 to MAX_BODY_ATTACHMENTS - 1, the same indices the tabs use
     * (shown to the user as 1 and up).
     */
    private final boolean[] bodyGlints = new boolean[TraderEntity.MAX_BODY_ATTACHMENTS];
    /**
     * Set by the BodySlotBinding preview methods and cleared by sendBodyTransform.
     */
    private final boolean[] bodyDirty = new boolean[TraderEntity.MAX_BODY_ATTACHMENTS];
    /**
     * Being a field, the open tab survives a full rebuild. createBodySection disables that tab's
     * button and builds its controls first.
     */
    private int activeBodySlot = 0;

    // One body-attachment slot as an ItemSlotBinding. It reads the current
    // attachment from the entity at call time.
    private class BodySlotBinding implements ItemSlotBinding {
        private final TraderEntity entity;
        private final int slot;

        private BodySlotBinding(TraderEntity entity, int slot) {
            this.entity = entity;
            this.slot = slot;
        }

        /**
         * Builds the stack from this screen's cached item and glint rather than from the entity,
         * so the icon follows local picks.
         */
        @Override
        public class_1799 displayStack() {
            return TraderEntity.createDisplayItem(bodyItems[slot], bodyGlints[slot]);
        }

        @Override
        public boolean glint() {
            return bodyGlints[slot];
        }

        /**
         * Updates the cache, previews the new stack on the entity at once, then sends the item's
         * registry id together with the current glint.
         */
        @Override
        public void setItem(class_1792 item) {
            bodyItems[slot] = item;
            entity.previewBodyAttachment(slot, entity.getBodyAttachment(slot).withStack(displayStack()));
            new TraderUpdateActions.TraderSetBodyItem(slot,
                    class_7923.field_41178.method_10221(item), bodyGlints[slot]).sendPacketToServer(serkonidId);
        }

        /**
         * Item and glint always travel as a pair, so a glint change re-sends the cached item as
         * well.
         */
        @Override
        public void setGlint(boolean glint) {
            bodyGlints[slot] = glint;
            entity.previewBodyAttachment(slot, entity.getBodyAttachment(slot).withStack(displayStack()));
            new TraderUpdateActions.TraderSetBodyItem(slot,
                    class_7923.field_41178.method_10221(bodyItems[slot]), glint).sendPacketToServer(serkonidId);
        }

        /**
         * Bone, offset, rotation and scale are read from the entity's attachment at call time, so
         * they reflect previews already made in this session.
         */
        @Override
        public String bone() {
            return entity.getBodyAttachment(slot).bone();
        }

        /**
         * Bone changes are previewed and sent immediately, unlike transforms, which wait for
         * flushTransform().
         */
        @Override
        public void setBone(String bone) {
            entity.previewBodyAttachment(slot, entity.getBodyAttachment(slot).withBone(bone));
            new TraderUpdateActions.TraderSetBodyBone(slot, bone).sendPacketToServer(serkonidId);
        }

        @Override
        public Vector3f offset() {
            return entity.getBodyAttachment(slot).offset();
        }

        @Override
        public Vector3f rotation() {
            return entity.getBodyAttachment(slot).rotation();
        }

        @Override
        public float scale() {
            return entity.getBodyAttachment(slot).scale();
        }

        /**
         * Rebuilds the attachment from the new offset plus the current rotation and scale,
         * previews it, and only marks the slot dirty; nothing is sent.
         */
        @Override
        public void previewOffset(Vector3f offset) {
            entity.previewBodyAttachment(slot,
                    entity.getBodyAttachment(slot).withTransform(offset, rotation(), scale()));
            bodyDirty[slot] = true;
        }

        @Override
        public void previewRotation(Vector3f rotation) {
            entity.previewBodyAttachment(slot,
                    entity.getBodyAttachment(slot).withTransform(offset(), rotation, scale()));
            bodyDirty[slot] = true;
        }

        @Override
        public void previewScale(float scale) {
            entity.previewBodyAttachment(slot,
                    entity.getBodyAttachment(slot).withTransform(offset(), rotation(), scale));
            bodyDirty[slot] = true;
        }

        /**
         * Sends the transform as now stored on the entity, which also clears the slot's dirty
         * flag.
         */
        @Override
        public void flushTransform() {
            sendBodyTransform(entity, slot);
        }
    }

    // One held-item hand, as an ItemSlotBinding.
    private class HandSlotBinding implements ItemSlotBinding {
        private final TraderEntity entity;
        private final class_1268 hand;

        private HandSlotBinding(TraderEntity entity, class_1268 hand) {
            this.entity = entity;
            this.hand = hand;
        }

        @Override
        public class_1799 displayStack() {
            // Reads the cached item and glint for this hand, which build() seeds for every hand
            // before any binding exists.
            return TraderEntity.createDisplayItem(heldItems.get(hand), heldGlints.get(hand));
        }

        @Override
        public boolean glint() {
            // Unboxes the stored Boolean, which relies on build() having seeded this hand.
            return heldGlints.get(hand);
        }

        @Override
        public void setItem(class_1792 item) {
            // Unlike the body slots, the hand item is not previewed on the entity here;
            // sendHandItem only sends the packet.
            heldItems.put(hand, item);
            sendHandItem(hand);
        }

        @Override
        public void setGlint(boolean glint) {
            heldGlints.put(hand, glint);
            sendHandItem(hand);
        }

        @Override
        public String bone() {
            return entity.getDisplayItemBone(hand);
        }

        @Override
        public void setBone(String bone) {
            // Sets the bone on the entity for the live view, then sends it with a flag that is
            // true only for the field_5810 hand.
            entity.setDisplayItemBone(hand, bone);
            new TraderUpdateActions.TraderSetItemBone(hand == class_1268.field_5810, bone)
                    .sendPacketToServer(serkonidId);
        }

        @Override
        public Vector3f offset() {
            return entity.getDisplayItemOffset(hand);
        }

        @Override
        public Vector3f rotation() {
            return entity.getDisplayItemRotation(hand);
        }

        @Override
        public float scale() {
            return entity.getDisplayItemScale(hand);
        }

        @Override
        public void previewOffset(Vector3f offset) {
            // Writes straight into the entity's display-item offset and marks the hand dirty. The
            // server only gets the value from flushTransform() or on close.
            entity.setDisplayItemOffset(hand, offset);
            transformDirty.put(hand, true);
        }

        @Override
        public void previewRotation(Vector3f rotation) {
            entity.setDisplayItemRotation(hand, rotation);
            transformDirty.put(hand, true);
        }

        @Override
        public void previewScale(float scale) {
            entity.setDisplayItemScale(hand, scale);
            transformDirty.put(hand, true);
        }

        @Override
        public void flushTransform() {
            // Sends whatever the entity now holds for this hand and clears the hand's dirty flag.
            sendItemTransform(entity, hand);
        }
    }

    // A consumer of primitive float values.
    private interface FloatConsumer {
        /**
         * Takes a primitive float so slider callbacks can pass values directly, and so
         * binding::previewScale fits this type.
         */
        void accept(float value);
    }

    // An item, along with its glint, attach bone and transform, that the controls can edit.
    private interface ItemSlotBinding {
        class_1799 displayStack();
        boolean glint();
        /**
         * setItem and setGlint store and send at once. Callers then refresh their own item icon
         * from displayStack().
         */
        void setItem(class_1792 item);
        void setGlint(boolean glint);
        String bone();
        void setBone(String bone);
        Vector3f offset();
        Vector3f rotation();
        float scale();
        // Each preview* updates the state (and so the live render); flushTransform()
        // sends the accumulated state to the server.
        void previewOffset(Vector3f offset);
        void previewRotation(Vector3f rotation);
        void previewScale(float scale);
        void flushTransform();
    }

    public SerkonidCustomizeScreen(int serkonidId, EntityStyles styles) {
        this.serkonidId = serkonidId;
        // Edit a copy of the styles; changes are sent through updateStyle().
        this.styles = EntityStyles.copyFrom(styles);
    }

    @NotNull
    @Override
    protected OwoUIAdapter<FlowLayout> createAdapter() {
        // A horizontal root puts the entity panel and the scrolling form from build() side by
        // side, each filling half the width.
        return OwoUIAdapter.create(this, Containers::horizontalFlow);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * Runs when the screen is first opened, and again by direct call after
     * rootComponent.clearChildren() whenever a trade, dialogue or randomize action changes state.
     * Each run recreates every component from the fields and the entity.
     */
    @Override
    protected void build(FlowLayout rootComponent) {
        this.rootComponent = rootComponent;

        // Look up the entity being edited in the client world.
        class_638 world = class_310.method_1551().field_1687;
        TraderEntity entity = null;
        if (world != null) {
            entity = (TraderEntity) class_310.method_1551().field_1687.method_8469(serkonidId);
        }
        // If there is no world or the id no longer resolves, the screen stays empty. The cast
        // above assumes the id belongs to a TraderEntity.
        if (entity == null) {
            return;
        }

        addEntityContainer(rootComponent, entity);

        // Add List and form of customization
        var container = Containers.verticalFlow(Sizing.fill(50), Sizing.content());
        container.alignment(HorizontalAlignment.CENTER, VerticalAlignment.CENTER);
        // Created here but appended as the form's last child, after the misc settings.
        var button = Components.button(class_2561.method_43471("prominent.gui.serkonid_customize.randomize"), (b) -> {
            randomizeStyles();
        });

        // Seed the held-item and body-item state from the entity the first time the
        // screen is built. On later rebuilds it is kept.
        if (!heldItemsInitialized) {
            // Each hand gets both an item and a glint entry, which HandSlotBinding's getters and
            // sendHandItem depend on.
            for (class_1268 hand : class_1268.values()) {
                class_1799 stack = entity.getDisplayItem(hand);
                heldItems.put(hand, stack.method_7909());
                heldGlints.put(hand, stack.method_7958());
            }
            // Body slots are seeded from the entity's attachment stacks in the same way, one per
            // index.
            for (int i = 0; i < TraderEntity.MAX_BODY_ATTACHMENTS; i++) {
                class_1799 stack = entity.getBodyAttachment(i).stack();
                bodyItems[i] = stack.method_7909();
                bodyGlints[i] = stack.method_7958();
            }
            heldItemsInitialized = true;
        }

        // Remember which entity is being edited so its pending transforms can be
        // flushed to the server when the screen is dismissed.
        editingEntity = entity;

        // The order of these calls is the top-to-bottom order of the form.
        addTradeList(container);
        addDialogueList(container);
        addNameAndTitle(entity, container);
        addHeldItems(container, entity);
        addMiscSettings(container, entity);
        container.child(button);

        // The form container becomes the scroll's child, so the padding and gap set below apply to
        // the form.
        ScrollContainer<FlowLayout> scroll = Containers.verticalScroll(Sizing.fill(100), Sizing.fill(100), container);
        rootComponent.surface(Surface.VANILLA_TRANSLUCENT);
        scroll.child().padding(Insets.of(16));
        scroll.child().gap(8);

        // One style panel per style type the entity reports. Each panel edits the matching entry
        // of the local styles copy, so its values persist across rebuilds.
        for (EntityStyleEntry.EntityStyleType styleType : entity.getStyleTypes()) {
            scroll.child().child(new SerkonidStyleComponent(styles.getStyle(styleType)));
        }

        rootComponent.child(scroll);
    }


    /**
     * The two switch packets carry no value, so the server flips its own state; the checkbox state
     * is used only to start each box from the entity. The feminine box sends its new checked value
     * explicitly.
     */
    private void addMiscSettings(FlowLayout container, TraderEntity entity) {
        var lookAtMeButton = Components.button(class_2561.method_43471("prominent.gui.serkonid_customize.look_at_me"), (b) -> {
            // Ask the server to rotate the trader towards the editor
            new TraderUpdateActions.TraderRotateToEditor().sendPacketToServer(serkonidId);
        });

        var eyesFollowPlayerButton = Components.checkbox(class_2561.method_43471("prominent.gui.serkonid_customize.eyes_follow_player"))
            .checked(entity.alwaysLookAtPlayer())
            .onChanged((c) -> {
                // if off, turn on, if on, turn off
                new TraderUpdateActions.TraderSwitchLookAtPlayer().sendPacketToServer(serkonidId);
            });

        var unkillableButton = Components.checkbox(class_2561.method_43471("prominent.gui.serkonid_customize.unkillable"))
            .checked(entity.isUnkillable())
            .onChanged((c) -> {
                new TraderUpdateActions.TraderSwitchUnkillable().sendPacketToServer(serkonidId);
            });

        var isFeminineButton = Components.checkbox(class_2561.method_43471("prominent.gui.serkonid_customize.feminine"))
            .checked(entity.isFeminine())
            .onChanged((c) -> {
                new TraderUpdateActions.TraderSetFeminine(c).sendPacketToServer(serkonidId);
            });

        container.child(lookAtMeButton);
        container.child(eyesFollowPlayerButton);
        container.child(unkillableButton);
        container.child(isFeminineButton);
    }

    /**
     * Adds the main-hand and off-hand editors, then the body-attachment editor, each in its own
     * collapsed section.
     */
    private void addHeldItems(FlowLayout container, TraderEntity entity) {
        container.child(createHandSection(entity, class_1268.field_5808, "prominent.gui.serkonid_customize.main_hand"));
        container.child(createHandSection(entity, class_1268.field_5810, "prominent.gui.serkonid_customize.off_hand"));
        container.child(createBodySection(entity));
    }

    /**
     * Each build makes a fresh HandSlotBinding. The binding holds only the entity and hand, while
     * the item state lives in the screen's fields, so recreating it loses nothing.
     */
    private Component createHandSection(TraderEntity entity, class_1268 hand, String titleKey) {
        var section = Containers.collapsible(Sizing.fixed(200), Sizing.content(),
                class_2561.method_43471(titleKey), false);

        populateItemControls(section, entity, new HandSlotBinding(entity, hand));
        return section;
    }

    /**
     * The body section adds a tab row above a content container that holds the controls for one
     * slot at a time.
     */
    private Component createBodySection(TraderEntity entity) {
        var section = Containers.collapsible(Sizing.fixed(200), Sizing.content(),
                class_2561.method_43471("prominent.gui.serkonid_customize.body_items"), false);

        var content = Containers.verticalFlow(Sizing.fill(100), Sizing.content());

        // A row of tabs selects which body slot the controls below edit.
        var tabs = Containers.horizontalFlow(Sizing.content(), Sizing.content());
        tabs.gap(2);

        // Every tab's callback captures this array. It is filled by the loop before any tab can be
        // clicked, so all entries are set when a callback reads them.
        var tabButtons = new ButtonComponent[bodyItems.length];
        for (int i = 0; i < bodyItems.length; i++) {
            final int slot = i;
            // Tabs are numbered from 1, so slot 0 shows "1". A click enables every other tab,
            // disables this one, and swaps in controls bound to the new slot without rebuilding
            // the whole screen.
            var tab = Components.button(class_2561.method_43470(String.valueOf(i + 1)), (b) -> {
                activeBodySlot = slot;
                for (int j = 0; j < tabButtons.length; j++) {
                    tabButtons[j].active(j != slot);
                }
                content.clearChildren();
                populateItemControls(content, entity, new BodySlotBinding(entity, slot));
            });
            // Only the active slot's tab starts disabled.
            tab.active(i != activeBodySlot);
            tabButtons[i] = tab;
            tabs.child(tab);
        }

        section.child(tabs);

        // The first controls use activeBodySlot, so the same tab stays open after a full rebuild.
        populateItemControls(content, entity, new BodySlotBinding(entity, activeBodySlot));
        section.child(content);
        return section;
    }

    /**
     * Adds an item icon, a clear button, a glint box, a grid of picks, a bone picker and transform
     * sliders for one binding. Every item edit goes through the binding and then refreshes the
     * icon from binding.displayStack(), since the icon is set only when it is built and on these
     * explicit refreshes.
     */
    private void populateItemControls(FlowLayout target, TraderEntity entity, ItemSlotBinding binding) {
        var currentItem = Components.item(binding.displayStack());
        currentItem.setTooltipFromStack(true);

        var clearButton = Components.button(class_2561.method_43471("prominent.gui.serkonid_customize.clear"), (b) -> {
            // Clearing picks class_1802.field_8162 rather than null, so the registry id lookup in
            // the send paths still gets an item.
            binding.setItem(class_1802.field_8162);
            currentItem.stack(binding.displayStack());
        });

        var header = Containers.horizontalFlow(Sizing.content(), Sizing.content());
        header.verticalAlignment(VerticalAlignment.CENTER);
        header.gap(6);
        header.child(currentItem);
        header.child(clearButton);
        target.child(header);

        target.child(Components.checkbox(class_2561.method_43471("prominent.gui.serkonid_customize.glint"))
                .checked(binding.glint())
                .onChanged(glint -> {
                    binding.setGlint(glint);
                    currentItem.stack(binding.displayStack());
                }));

        // Offer each distinct item from the player's inventory as a pick.
        var player = class_310.method_1551().field_1724;
        // LinkedHashSet drops repeats while keeping the order items are met, so three stacks of
        // the same item yield one cell.
        LinkedHashSet<class_1792> inventoryItems = new LinkedHashSet<>();

        if (player != null) {
            // field_7547 is scanned before field_7544, and that order sets the order of the grid.
            for (class_1799 stack : player.method_31548().field_7547) {
                if (!stack.method_7960()) {
                    inventoryItems.add(stack.method_7909());
                }
            }

            for (class_1799 stack : player.method_31548().field_7544) {
                if (!stack.method_7960()) {
                    inventoryItems.add(stack.method_7909());
                }
            }
        }

        // With no player, or nothing but empty stacks, the grid is skipped, so a zero-row grid is
        // never built.
        if (!inventoryItems.isEmpty()) {
            int columns = 9;
            // Ceiling division: 10 distinct items with 9 columns gives (10 + 8) / 9 = 2 rows, and
            // exactly 9 items gives 17 / 9 = 1 row.
            int rows = (inventoryItems.size() + columns - 1) / columns;
            var grid = Containers.grid(Sizing.content(), Sizing.content(), rows, columns);

            int slot = 0;
            for (class_1792 item : inventoryItems) {
                var cell = Components.item(new class_1799(item));
                cell.setTooltipFromStack(true);
                cell.margins(Insets.of(1));
                cell.cursorStyle(CursorStyle.HAND);
                // A click sets the binding's item to this cell's item and refreshes the header
                // icon.
                cell.mouseDown().subscribe((mouseX, mouseY, button) -> {
                    binding.setItem(item);
                    currentItem.stack(binding.displayStack());
                    return true;
                });
                // Cells fill row by row. For example, the eleventh item (slot 10) goes to row 10 /
                // 9 = 1, column 10 % 9 = 1.
                grid.child(cell, slot / columns, slot % columns);
                slot++;
            }

            target.child(grid);
        }

        addBonePicker(target, entity, binding);
        addTransformSliders(target, binding);
    }

    // Lists the attach bones the entity exposes, with the same picker layout as
    // the trade / dialogue lists: the active bone is marked by a disabled button.
    private void addBonePicker(FlowLayout section, TraderEntity entity, ItemSlotBinding binding) {
        // Collapsible like the other pickers, and added to the same section as the item controls.
        var picker = Containers.collapsible(Sizing.fill(100), Sizing.content(),
                class_2561.method_43471("prominent.gui.serkonid_customize.attach_limb"), false);

        // Keyed by bone name. refreshActive walks every button and disables only the one that
        // equals the binding's current bone, so choosing a bone re-enables the one chosen before.
        var buttons = new HashMap<String, ButtonComponent>();
        Runnable refreshActive = () -> buttons.forEach((name, button) ->
                button.active(!name.equals(binding.bone())));

        var names = new ArrayList<String>();
        names.add(""); // the default entry
        // The entity's bones follow the default entry in the order the entity returns them.
        names.addAll(Arrays.asList(entity.getItemAttachmentBones()));

        for (String name : names) {
            var label = name.isEmpty()
                    ? class_2561.method_43471("prominent.gui.serkonid_customize.attach_default")
                    : class_2561.method_43470(name);
            var button = Components.button(label, (b) -> {
                binding.setBone(name);
                refreshActive.run();
            });
            button.margins(Insets.bottom(2));

            buttons.put(name, button);
            picker.child(button);
        }

        // Run once after every button exists, so the current bone starts disabled.
        refreshActive.run();
        section.child(picker);
    }

    // Sliders for a binding's offset, rotation, and scale. Each slider copies the
    // current vector, changes one component and writes it back through the
    // binding's preview* method, which repositions the item in-world and marks it
    // dirty. Offsets range ±1 block per axis, rotations ±180 degrees, and scale
    // from 0.1 to 3.
    private void addTransformSliders(FlowLayout section, ItemSlotBinding binding) {
        // The starting slider positions come from this snapshot. Each callback reads
        // binding.offset() again, so changing one axis keeps the other two at their current
        // values.
        var offset = binding.offset();
        section.child(transformSlider(binding, "X", -1, 1, 2, offset.x,
                v -> { var m = new Vector3f(binding.offset()); m.x = v; binding.previewOffset(m); }));
        section.child(transformSlider(binding, "Y", -1, 1, 2, offset.y,
                v -> { var m = new Vector3f(binding.offset()); m.y = v; binding.previewOffset(m); }));
        section.child(transformSlider(binding, "Z", -1, 1, 2, offset.z,
                v -> { var m = new Vector3f(binding.offset()); m.z = v; binding.previewOffset(m); }));

        // Rotation sliders follow the same copy, set one axis, then preview pattern as the
        // offsets, with one decimal place.
        var rotation = binding.rotation();
        section.child(transformSlider(binding, "RX", -180, 180, 1, rotation.x,
                v -> { var m = new Vector3f(binding.rotation()); m.x = v; binding.previewRotation(m); }));
        section.child(transformSlider(binding, "RY", -180, 180, 1, rotation.y,
                v -> { var m = new Vector3f(binding.rotation()); m.y = v; binding.previewRotation(m); }));
        section.child(transformSlider(binding, "RZ", -180, 180, 1, rotation.z,
                v -> { var m = new Vector3f(binding.rotation()); m.z = v; binding.previewRotation(m); }));

        // Scale is a single float, so it is passed straight to previewScale.
        section.child(transformSlider(binding, "S", 0.1, 3, 2, binding.scale(), binding::previewScale));
    }

    /**
     * min, max and decimals set the slider's range and precision: 2 decimals for offsets and
     * scale, 1 for rotations.
     */
    private Component transformSlider(ItemSlotBinding binding, String label, double min, double max,
                                       int decimals, double value, FloatConsumer apply) {
        var slider = Components.discreteSlider(Sizing.fill(100), min, max);
        slider.decimalPlaces(decimals);
        // The slider text is the label, a space, then the formatted value, so the X slider reads
        // "X" followed by its value.
        slider.message(formatted -> class_2561.method_43470(label + " " + formatted));
        // Set before the listeners are subscribed, so the initial position does not trigger a
        // preview or mark anything dirty.
        slider.setFromDiscreteValue(value);
        // `apply` only updates state (and so the live render); the transform is
        // sent to the server once the slider is released.
        slider.onChanged().subscribe(v -> apply.accept((float) slider.discreteValue()));
        // slideEnd fires on release, so one drag sends one transform packet however many preview
        // steps it made.
        slider.slideEnd().subscribe(binding::flushTransform);
        slider.margins(Insets.bottom(1));
        return slider;
    }

    /**
     * Reads offset, rotation and scale back from the entity, where the previews wrote them, and
     * sends them in one packet with the field_5810 flag. It then clears the dirty mark so the
     * close handler does not send the hand again.
     */
    private void sendItemTransform(TraderEntity entity, class_1268 hand) {
        var offset = entity.getDisplayItemOffset(hand);
        var rotation = entity.getDisplayItemRotation(hand);
        new TraderUpdateActions.TraderSetItemTransform(hand == class_1268.field_5810,
                offset.x, offset.y, offset.z,
                rotation.x, rotation.y, rotation.z,
                entity.getDisplayItemScale(hand)).sendPacketToServer(serkonidId);
        transformDirty.put(hand, false);
    }

    /**
     * Same as sendItemTransform for a body slot. Every value comes from the entity's current
     * attachment, which holds any preview values.
     */
    private void sendBodyTransform(TraderEntity entity, int slot) {
        var attachment = entity.getBodyAttachment(slot);
        new TraderUpdateActions.TraderSetBodyTransform(slot,
                attachment.offset().x, attachment.offset().y, attachment.offset().z,
                attachment.rotation().x, attachment.rotation().y, attachment.rotation().z,
                attachment.scale()).sendPacketToServer(serkonidId);
        bodyDirty[slot] = false;
    }

    @Override
    public void method_25432() {
        // Send any pending transform changes to the server on close.
        if (editingEntity != null) {
            // A hand is sent only if its entry is TRUE. A hand never touched has no entry, and
            // Boolean.TRUE.equals(null) is false.
            for (class_1268 hand : class_1268.values()) {
                if (Boolean.TRUE.equals(transformDirty.get(hand))) {
                    sendItemTransform(editingEntity, hand);
                }
            }
            // Dirty body slots are flushed in index order after the hands.
            for (int i = 0; i < bodyDirty.length; i++) {
                if (bodyDirty[i]) {
                    sendBodyTransform(editingEntity, i);
                }
            }
        }
        super.method_25432();
    }

    /**
     * Sends the cached item id and glint together. The glint value is unboxed, so the hand must
     * already be seeded.
     */
    private void sendHandItem(class_1268 hand) {
        new TraderUpdateActions.TraderSetHandItem(hand == class_1268.field_5810,
                class_7923.field_41178.method_10221(heldItems.get(hand)),
                heldGlints.get(hand)).sendPacketToServer(serkonidId);
    }

    /**
     * Left half of the root. allowOverflow lets the scaled entity draw past the container's
     * bounds.
     */
    private static void addEntityContainer(FlowLayout rootComponent, TraderEntity entity) {
        var entityContainer = Containers.verticalFlow(Sizing.fill(50), Sizing.fill(100));
        entityContainer.allowOverflow(true);
        entityContainer.alignment(HorizontalAlignment.CENTER, VerticalAlignment.CENTER);
        entityContainer.child(
                AlignedEntityComponent.create(Sizing.fill(100), entity, 0.0f).scale(0.15f)
        );

        rootComponent.child(entityContainer);
    }

    /**
     * Both text boxes share one listener, so editing either box sends the current text of both,
     * with one packet per change.
     */
    private void addNameAndTitle(TraderEntity entity, FlowLayout container) {
        var name = Components.textBox(Sizing.fill(100), entity.getNameKey());
        var title = Components.textBox(Sizing.fill(100), entity.getTitleKey());

        // The listener ignores its argument and reads both boxes again, so the packet always holds
        // the pair as it now stands.
        var update = (TextBoxComponent.OnChanged) s -> new TraderUpdateActions.TraderNameUpdate(name.method_1882(),
                title.method_1882()).sendPacketToServer(serkonidId);
        name.onChanged().subscribe(update);
        title.onChanged().subscribe(update);

        container.child(Components.label(class_2561.method_43471("prominent.gui.serkonid_customize.name")));
        container.child(name);

        container.child(Components.label(class_2561.method_43471("prominent.gui.serkonid_customize.title")));
        container.child(title);

        var nameColor = new ColorPickerComponent();
        nameColor.sizing(Sizing.fill(100), Sizing.fixed(50));
        nameColor.selectedColor(Color.ofArgb(entity.getNameColor()));
        // Each colour change sends the picked ARGB int at once.
        nameColor.onChanged().subscribe(it -> new TraderUpdateActions.TraderSetNameColor(it.argb())
                .sendPacketToServer(serkonidId));

        container.child(Components.label(class_2561.method_43471("prominent.gui.serkonid_customize.name_color")));
        container.child(nameColor);

        // Level Plate
        var levelPlate = Components.textBox(Sizing.fill(100), Integer.toString(entity.getLevelPlate()));
        // Blank input sends 0, and surrounding spaces are trimmed, so " 7 " sends 7. Text that
        // does not parse, such as "12a" or a number beyond int range, sends nothing, leaving the
        // last sent value in place.
        levelPlate.onChanged().subscribe((s) -> {
            int newPlate;
            try {
                newPlate = s.isBlank() ? 0 : Integer.parseInt(s.trim());
            } catch (NumberFormatException ignored) {
                return;
            }
            new TraderUpdateActions.TraderSetLevelPlate(newPlate).sendPacketToServer(serkonidId);
        });

        container.child(Components.label(class_2561.method_43471("prominent.gui.serkonid_customize.level_plate")));
        container.child(levelPlate);
    }

    /**
     * The dialogue choice is sent as its own packet, while trades go in the styles packet. Each
     * pick clears the root and rebuilds, so every section is recreated.
     */
    private void addDialogueList(FlowLayout container) {
        var dialogueList = Containers.collapsible(Sizing.fixed(200), Sizing.content(), class_2561.method_43471("prominent.gui.serkonid_customize.dialogue"), false);

        dialogueList.child(Components.button(class_2561.method_43471("prominent.gui.serkonid_customize.clear"), (it) -> {
            selectedDialogue = DUMMY_ID;
            rootComponent.clearChildren();
            new TraderUpdateActions.TraderSetDialogue(DUMMY_ID).sendPacketToServer(serkonidId);
            build(rootComponent);
        }));

        // One button per key of the client world's dialogue registry, labelled with the key's
        // text, in the order the registry's key set returns them.
        var registry = ProminentBaseRegistries.getDialogueDefinitionRegistry(class_310.method_1551().field_1687);
        registry.method_10235().forEach(dialogue -> {
            var button = Components.button(class_2561.method_43470(dialogue.toString()), (b) -> {
                selectedDialogue = dialogue;
                rootComponent.clearChildren();
                new TraderUpdateActions.TraderSetDialogue(dialogue).sendPacketToServer(serkonidId);
                build(rootComponent);
            });

            dialogueList.child(button);
        });

        container.child(dialogueList);
    }

    /**
     * The trade choice is stored in selectedTrade first, so the following updateStyle() call sends
     * it together with the full styles.
     */
    private void addTradeList(FlowLayout container) {
        var tradeList = Containers.collapsible(Sizing.fixed(200), Sizing.content(), class_2561.method_43471("prominent.gui.serkonid_customize.trades"), false);

        tradeList.child(Components.button(class_2561.method_43471("prominent.gui.serkonid_customize.clear"), (it) -> {
            selectedTrade = DUMMY_ID;
            rootComponent.clearChildren();
            updateStyle();
            build(rootComponent);
        }));

        // Same layout as the dialogue list, built from the client world's trade registry keys.
        var registry = ProminentBaseRegistries.getTradeDataListRegistry(class_310.method_1551().field_1687);
        registry.method_10235().forEach(trade -> {
            var button = Components.button(class_2561.method_43470(trade.toString()), (b) -> {
                selectedTrade = trade;
                rootComponent.clearChildren();
                updateStyle();
                build(rootComponent);
            });

            tradeList.child(button);
        });

        container.child(tradeList);
    }

    /**
     * Sends the whole local styles object along with the selected trade. Every style, colour,
     * trade and randomize change comes through here, so the server always receives a full
     * snapshot.
     */
    private void updateStyle() {
        ProminentBaseNetworking.CHANNEL.clientHandle().send(new UpdateSerkonidStylesC2SPacket(serkonidId, styles, selectedTrade));
    }

    /**
     * Randomizes the local copy with the client player's random source, sends it, then rebuilds so
     * every style panel shows the new values.
     */
    private void randomizeStyles() {
        this.styles.randomize(class_310.method_1551().field_1724.method_6051());
        updateStyle();
        rootComponent.clearChildren();
        build(rootComponent);
    }

    /**
     * One collapsible panel per style entry, holding a reset button, one button per texture of the
     * entry's type, and a colour picker. Each action edits the entry inside the shared styles copy
     * and calls updateStyle().
     */
    private class SerkonidStyleComponent extends FlowLayout {

        private final EntityStyleEntry entry;
        private final Map<class_2960, ButtonComponent> buttons;

        private SerkonidStyleComponent(EntityStyleEntry entry) {
            super(Sizing.fill(100), Sizing.content(), Algorithm.VERTICAL);

            this.entry = entry;
            this.surface(Surface.DARK_PANEL);
            this.padding(Insets.of(8));
            this.gap(4);

            // The title comes from the type's id, with underscores turned into spaces and the
            // first letter capitalized, so "eye_color" becomes "Eye color".
            var title = class_2561.method_30163(StringUtils.capitalize(entry.type.method_15434().replace("_", " ")));
            var content = Containers.collapsible(Sizing.fill(100), Sizing.content(), title, false);

            this.buttons = new HashMap<>();

            var colorPicker = new ColorPickerComponent();
            // Reset clears the texture, writes -1 as the colour, sends, and updates the picker
            // from the entry. With no texture selected, every texture button compares unequal and
            // is re-enabled.
            var resetButton = Components.button(class_2561.method_43471("prominent.gui.serkonid_customize.reset"), (it) -> {
                entry.setSelectedTexture(null);
                entry.setColor(-1);
                updateStyle();
                colorPicker.selectedColor(Color.ofArgb(entry.getColor()));
                buttons.forEach((id, button) -> button.active(!id.equals(entry.getSelectedTexture().orElse(null))));
            });

            content.child(resetButton);

            this.entry.type.forAllTextures(it -> {
                // Picking a texture stores its path, writes -1 as the colour and sends. The loop
                // then disables only the clicked button, found by identity against b.
                var button = Components.button(class_2561.method_30163(it.id().toString()), (b) -> {
                    entry.setSelectedTexture(it.path());
                    entry.setColor(-1);
                    updateStyle();
                    colorPicker.selectedColor(Color.ofArgb(entry.getColor()));
                    for (var textureButton : this.buttons.values()) {
                        textureButton.active(textureButton != b);
                    }
                });

                this.buttons.put(it.id(), button);
                button.margins(Insets.bottom(2));
                // With no selection, every button keeps its default enabled state. With a
                // selection, the button whose path matches is disabled; buttons are keyed by id
                // but matched by path here.
                if (entry.getSelectedTexture().isPresent()) {
                    button.active(!entry.getSelectedTexture().get().equals(it.path()));
                }
                content.child(button);
            });

            colorPicker.sizing(Sizing.fill(100), Sizing.fixed(50));
            colorPicker.selectedColor(Color.ofArgb(entry.getColor()));
            // Every colour change writes the entry and sends the full styles again.
            colorPicker.onChanged().subscribe(it -> {
                entry.setColor(it.argb());
                updateStyle();
            });

            content.child(colorPicker);

            this.child(content);
        }
    }

}

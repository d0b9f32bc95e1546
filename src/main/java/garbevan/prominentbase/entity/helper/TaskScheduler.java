package garbevan.prominentbase.entity.helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.class_1297;
import net.minecraft.class_2586;

/**
 * A minimal tick-based scheduler that is generic over its context, so it can be
 * attached to an entity, a block entity or any other object that can report a tick value.
 */
public class TaskScheduler<T> {

    /** Object that owns the scheduler (could be an Entity, BlockEntity, etc.) */
    private final T context;

    /** How the scheduler obtains the current tick value from the context. */
    private final Function<T, Long> timeFunction;

    /** Mapping between the absolute tick when a task should execute and the actual action. */
    private final Map<Long, Consumer<T>> tasks = new HashMap<>();

    // ---------------------------------------------------------------------
    //  Construction
    // ---------------------------------------------------------------------

    public TaskScheduler(T context, Function<T, Long> timeFunction) {
        this.context = context;
        this.timeFunction = timeFunction;
    }

    // ---------------------------------------------------------------------
    //  Public API
    // ---------------------------------------------------------------------

    /**
     * Schedule a job. A job scheduled for the same tick as an existing one replaces it.
     *
     * @param delayTicks desired delay in ticks
     * @param task       the work to perform when the delay elapses
     */
    public void scheduleTask(long delayTicks, Consumer<T> task) {
        long execTime = timeFunction.apply(context) + delayTicks;
        tasks.put(execTime, task);
    }

    /** Call once per tick to run any tasks that have come due. */
    public void tick() {
        if (tasks.isEmpty()) return;

        long now = timeFunction.apply(context);
        List<Long> dueKeys = null;
        for (Long key : tasks.keySet()) {
            if (key <= now) {
                if (dueKeys == null) dueKeys = new ArrayList<>();
                dueKeys.add(key);
            }
        }
        if (dueKeys == null) return;

        // Execute and remove the due callbacks
        for (Long key : dueKeys) {
            Consumer<T> task = tasks.remove(key);
            if (task != null) task.accept(context);
        }
    }

    // ---------------------------------------------------------------------
    //  Helpers / factory methods
    // ---------------------------------------------------------------------

    /** Entity convenience constructor using the entity's age in ticks. */
    public static <T extends class_1297> TaskScheduler<T> create(T entity) {
        return new TaskScheduler<>(entity, e -> (long) e.field_6012);
    }

    /** Block-entity convenience constructor using the owning world's time (0 without a world). */
    public static <T extends class_2586> TaskScheduler<T> create(T blockEntity) {
        return new TaskScheduler<>(blockEntity, e -> e.method_10997() == null ? 0L : e.method_10997().method_8510());
    }
}

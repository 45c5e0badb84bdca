/*
 * Keeps groups of modifier endpoints linked on a frequency and moves spores between them. Each
 * block entity stores its links as a list of ModifierConnection records, and connect writes one
 * record on each end. Every connected group on a frequency names one controller endpoint. Only the
 * block entity at that controller's position runs tick, which walks the group breadth-first, ticks
 * each installed modifier, and then balances spores from PUSH nodes to PULL or DISCARD_EXCESS
 * nodes along shortest hop paths. connect and removeNode rewrite the stored records and choose
 * controllers again, so the records on every member stay consistent.
 */
package me.melrorix.shrooms.spore.transfer;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import me.melrorix.shrooms.common.HyphaeBoltSpawner;
import me.melrorix.shrooms.common.registry.StorageRegistry;
import me.melrorix.shrooms.spore.SporeType;
import me.melrorix.shrooms.spore.SporeUnit;
import me.melrorix.shrooms.spore.transfer.modifier.DiscardExcessModifier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class ModifierNetwork {

    private ModifierNetwork() {
    }

    /**
     * True when any record stored on this entity uses this face and has a valid frequency. Records
     * with invalid frequencies do not count.
     */
    public static boolean isConnected(BlockEntity entity, Direction face) {
        return entity.getData(StorageRegistry.MODIFIER_CONNECTIONS).stream()
                .anyMatch(connection ->
                        connection.local().modifierFace() == face && connection.frequency().isValid());
    }

    public static List<ModifierFrequency> frequenciesAt(BlockEntity entity, Direction face) {
        return frequenciesInCanonicalOrder(entity.getData(StorageRegistry.MODIFIER_CONNECTIONS), face);
    }

    /**
     * Gathers the distinct valid frequency values on the face, then lists them in ascending order
     * over 0 up to SporeType.primal.length - 1. Duplicates collapse, and values outside that range
     * are dropped. For example, values {3, 0, 3} give [0, 3].
     */
    static List<ModifierFrequency> frequenciesInCanonicalOrder(List<ModifierConnection> connections, Direction face) {
        Set<Integer> presentFrequencyValues = connections.stream()
                .filter(connection -> connection.local().modifierFace() == face)
                .map(ModifierConnection::frequency)
                .filter(ModifierFrequency::isValid)
                .map(ModifierFrequency::value)
                .collect(Collectors.toSet());
        return IntStream.range(0, SporeType.primal.length)
                .filter(presentFrequencyValues::contains)
                .mapToObj(ModifierFrequency::new)
                .toList();
    }

    /**
     * Gives the lowest frequency present on the face, or NONE when the face has none.
     */
    public static ModifierFrequency frequencyAt(BlockEntity entity, Direction face) {
        return frequenciesAt(entity, face).stream()
                .findFirst()
                .orElse(ModifierFrequency.NONE);
    }

    /**
     * True only for a connected face whose modifier is a PUSH and whose container holds at least
     * one full transfer rate. For example, a rate of 8 with 10 available gives true, while 7
     * available gives false.
     */
    public static boolean isSaturatedPush(BlockEntity entity, Direction face) {
        if (!isConnected(entity, face) || !(entity instanceof SporeContainer container)) return false;
        return ITransferSpores.from(entity).modificationAt(face).getType() == SporeTransferModifier.Facade.PUSH
                && container.amountToTransfer().amount >= container.transferRate();
    }

    /**
     * Returns false and writes nothing unless both block entities exist. Both sides' groups are
     * collected before the new link is added, so the controller of the oldest existing record
     * (lowest connectedAt) rules the merged group. When neither side has links yet, the first
     * endpoint becomes the controller.
     */
    public static boolean connect(Level level, ModifierEndpoint first, ModifierEndpoint second, ModifierFrequency frequency) {
        BlockEntity firstEntity = level.getBlockEntity(first.blockPos());
        BlockEntity secondEntity = level.getBlockEntity(second.blockPos());
        if (firstEntity == null || secondEntity == null) return false;

        List<ModifierConnection> existing = new ArrayList<>();
        existing.addAll(collectConnections(level, first, frequency));
        existing.addAll(collectConnections(level, second, frequency));

        // For example, if side one's oldest record was made at time 100 with controller A and side
        // two's at time 250 with controller B, the merged group keeps A.
        ModifierEndpoint controller = existing.stream()
                .min(Comparator.comparingLong(ModifierConnection::connectedAt))
                .map(ModifierConnection::controller)
                .orElse(first);

        long connectedAt = level.getGameTime();
        addConnection(firstEntity, new ModifierConnection(first, second, controller, frequency, connectedAt));
        addConnection(secondEntity, new ModifierConnection(second, first, controller, frequency, connectedAt));
        // Collected again after both records are written, so the group now reaches through the new
        // link. replaceController then overwrites the losing side's old controller.
        List<ModifierConnection> merged = collectConnections(level, first, frequency);
        replaceController(level, merged, controller);
        return true;
    }

    public static void prepareForFrequency(Level level, ModifierEndpoint endpoint, ModifierFrequency newFrequency) {
    }

    /**
     * Client levels and entities with no level do nothing.
     */
    public static void tick(BlockEntity tickingEntity) {
        Level level = tickingEntity.getLevel();
        if (level == null || level.isClientSide()) return;

        // A controller entity can hold several records for one network, one per link. distinct on
        // the (controller, frequency) key makes each network tick once per call.
        tickingEntity.getData(StorageRegistry.MODIFIER_CONNECTIONS).stream()
                .filter(connection -> connection.controller().blockPos().equals(tickingEntity.getBlockPos()))
                .filter(connection -> connection.controller().dimension().equals(level.dimension().identifier()))
                .map(connection -> new NetworkKey(connection.controller(), connection.frequency()))
                .distinct()
                .forEach(key -> tickNetwork(level, key.controller(), key.frequency()));
    }

    /**
     * The group's endpoints come back as a HashSet. Sorting by packed position and then face
     * ordinal makes the modifier tick order and the balance input repeat the same way each tick.
     * Endpoints with no container or no modifier type are dropped by node.
     */
    private static void tickNetwork(Level level, ModifierEndpoint controller, ModifierFrequency frequency) {
        List<Node> networkNodes = collectNetwork(level, controller, frequency).stream()
                .map(endpoint -> node(level, endpoint))
                .flatMap(Optional::stream)
                .sorted(Comparator.<Node>comparingLong(node -> node.endpoint().blockPos().asLong())
                        .thenComparingInt(node -> node.endpoint().modifierFace().ordinal()))
                .toList();

        // Modifiers tick before balancing, so balance sees the amounts those ticks leave behind.
        networkNodes.forEach(ModifierNetwork::tickConnectedModifier);
        balance(level, frequency, networkNodes);
    }

    private static void tickConnectedModifier(Node node) {
        SporeTransferModifier.installedIn(node.container(), node.endpoint().modifierFace())
                .ifPresent(modifier -> modifier.serverTick((BlockEntity & SporeContainer) node.entity(),
                        node.endpoint().modifierFace()));
    }

    /**
     * Pairs each PUSH with every PULL or discard destination it can reach on another block entity.
     * It keeps the pairs where the destination takes the push's spore type and is the push's
     * preferred destination. It then keeps, for each destination, only the nearest pushes.
     * Surviving pairs split the push budget and the destination rate evenly.
     */
    private static void balance(Level level, ModifierFrequency frequency, List<Node> networkNodes) {
        List<Node> pushes = networkNodes.stream()
                .filter(node -> node.facade() == SporeTransferModifier.Facade.PUSH)
                .toList();
        List<Node> destinations = networkNodes.stream()
                .filter(node -> node.facade() == SporeTransferModifier.Facade.PULL
                        || node.facade() == SporeTransferModifier.Facade.DISCARD_EXCESS)
                .toList();

        List<TransferCandidate> candidates = pushes.stream()
                .flatMap(push -> {
                    // A breadth-first search runs from each push, and its paths are shared by that
                    // push's candidates for distances and for the bolt route.
                    ShortestPaths paths = shortestPathsFrom(level, push.endpoint(), frequency);
                    return destinations.stream()
                            .filter(destination -> destination.entity() != push.entity())
                            .filter(destination -> paths.distances().containsKey(destination.endpoint()))
                            .map(destination -> new TransferCandidate(push, destination, paths));
                })
                .sorted(Comparator
                        // Void-enabled destinations sort before ordinary ones.
                        .comparing((TransferCandidate candidate) -> !isVoidEnabled(candidate.destination()))
                        .thenComparingInt(candidate -> candidate.paths().distances().get(candidate.destination().endpoint()))
                        .thenComparingLong(candidate -> candidate.push().endpoint().blockPos().asLong())
                        .thenComparingInt(candidate -> candidate.push().endpoint().modifierFace().ordinal())
                        .thenComparingLong(candidate -> candidate.destination().endpoint().blockPos().asLong())
                        .thenComparingInt(candidate -> candidate.destination().endpoint().modifierFace().ordinal()))
                .toList();

        // accepts runs before any spores move, so it reads the same amounts as the snapshot taken
        // below.
        List<TransferCandidate> accepting = candidates.stream()
                .filter(ModifierNetwork::accepts)
                .filter(candidate -> isPreferredDestination(candidate, candidates))
                .toList();
        List<TransferCandidate> transfers = accepting.stream()
                .filter(candidate -> isNearestSource(candidate, accepting))
                .toList();
        // Counting only surviving transfers makes the divisors below at least 1 for every push and
        // destination used in the loop.
        Map<ModifierEndpoint, Long> destinationsPerPush = transfers.stream()
                .collect(Collectors.groupingBy(candidate -> candidate.push().endpoint(), Collectors.counting()));
        Map<ModifierEndpoint, Long> sourcesPerDestination = transfers.stream()
                .collect(Collectors.groupingBy(
                        candidate -> candidate.destination().endpoint(),
                        Collectors.counting()));
        Map<ModifierEndpoint, SporeUnit> availablePerPush = pushes.stream()
                // Sampled before any transfer this network tick.
                .collect(Collectors.toMap(Node::endpoint, node -> node.container().amountToTransfer()));

        for (TransferCandidate candidate : transfers) {
            Node push = candidate.push();
            Node destination = candidate.destination();
            SporeUnit available = availablePerPush.get(push.endpoint());
            // Example: push rate 10 with 25 available gives a budget of 10, which two destinations
            // split into shares of 5. A destination rate of 8 shared by three sources gives 2
            // each, so 2 is offered. availableSpaceForUnit may lower this further.
            int pushBudget = Math.min(push.container().transferRate(), available.amount);
            int pushShare = pushBudget / destinationsPerPush.get(push.endpoint()).intValue();
            int pullShare = destination.container().transferRate()
                    / sourcesPerDestination.get(destination.endpoint()).intValue();
            int offeredAmount = Math.min(pushShare, pullShare);
            // The spore type comes from the snapshot, and the destination reports how much of the
            // offer it can hold.
            SporeUnit transfer = destination.container()
                    .availableSpaceForUnit(new SporeUnit(offeredAmount, available.spore));
            // Integer division may make both shares zero; a zero request is not a transfer.
            if (transfer.amount < 1 || transfer.equals(SporeUnit.EMPTY)) continue;

            // The push is reduced by exactly what the destination accepted. addAndVoidExcess lets
            // a discard-enabled destination drop any overflow.
            push.container().take(transfer);
            addAndVoidExcess(destination, transfer);
            // The bolt effect needs a ServerLevel. An unreachable path yields an empty list.
            if (level instanceof ServerLevel serverLevel) {
                HyphaeBoltSpawner.startNetworkTransfer(serverLevel, transfer,
                        candidate.paths().pathTo(destination.endpoint()));
            }
        }

        // The remainder of each push's equal split is taken from the push as well.
        pushes.forEach(push -> {
            // A null count means this push had no surviving transfers, so nothing extra is taken.
            Long destinationCount = destinationsPerPush.get(push.endpoint());
            if (destinationCount == null) return;
            SporeUnit available = availablePerPush.get(push.endpoint());
            int originalBudget = Math.min(push.container().transferRate(), available.amount);
            // Example: budget 10 over 3 destinations gives shares of 3 and a remainder of 1, which
            // is taken here. A budget of 2 over 3 destinations gives shares of 0, and the budget <
            // count test skips taking the 2.
            int roundedAmount = originalBudget % destinationCount.intValue();
            if (roundedAmount > 0 && originalBudget >= destinationCount.intValue())
                push.container().take(new SporeUnit(roundedAmount, available.spore));
        });
    }

    /**
     * Reads the push's live amount rather than the snapshot. An empty push rejects every
     * destination.
     */
    private static boolean accepts(TransferCandidate candidate) {
        SporeUnit available = candidate.push().container().amountToTransfer();
        // Candidate acceptance is only a one-spore probe, not a guarantee of the final transfer.
        if (available.amount < 1) return false;
        SporeUnit accepted = candidate.destination().container()
                .availableSpaceForUnit(new SporeUnit(1, available.spore));
        return accepted.amount > 0 && !accepted.equals(SporeUnit.EMPTY);
    }

    /**
     * Looks again at every accepting candidate of the same push. A candidate qualifies only when
     * its hop distance equals the minimum over that push's qualifying destinations, so ties all
     * stay. Example: a void destination at 3 hops and a plain one at 1 hop leaves only the void
     * one.
     */
    private static boolean isPreferredDestination(TransferCandidate candidate, List<TransferCandidate> candidates) {
        List<TransferCandidate> acceptingForPush = candidates.stream()
                .filter(other -> other.push().endpoint().equals(candidate.push().endpoint()))
                .filter(ModifierNetwork::accepts)
                .toList();
        boolean hasVoidDestination = acceptingForPush.stream()
                .anyMatch(other -> isVoidEnabled(other.destination()));
        // If an accepting void destination exists, only void destinations qualify; the nearest of them wins.
        return (!hasVoidDestination || isVoidEnabled(candidate.destination()))
                && acceptingForPush.stream()
                .filter(other -> !hasVoidDestination || isVoidEnabled(other.destination()))
                .mapToInt(other -> other.paths().distances().get(other.destination().endpoint()))
                .min()
                .orElse(Integer.MAX_VALUE)
                == candidate.paths().distances().get(candidate.destination().endpoint());
    }

    /**
     * Among accepting pairs into the same destination, keeps every push whose own hop distance is
     * the smallest. Tied pushes each stay and share the destination rate through
     * sourcesPerDestination.
     */
    private static boolean isNearestSource(TransferCandidate candidate, List<TransferCandidate> accepting) {
        return accepting.stream()
                .filter(other -> other.destination().endpoint().equals(candidate.destination().endpoint()))
                .mapToInt(other -> other.paths().distances().get(other.destination().endpoint()))
                .min()
                .orElse(Integer.MAX_VALUE)
                == candidate.paths().distances().get(candidate.destination().endpoint());
    }

    /**
     * The intersection cast holds because node only builds Nodes from entities that are
     * SporeContainers.
     */
    private static boolean isVoidEnabled(Node node) {
        return DiscardExcessModifier.isEnabledOn((BlockEntity & SporeContainer) node.entity());
    }

    private static void addAndVoidExcess(Node destination, SporeUnit transfer) {
        DiscardExcessModifier.addAndVoidExcess((BlockEntity & SporeContainer) destination.entity(), transfer);
    }

    /**
     * Every link counts as one hop, so the first time an endpoint is reached gives its shortest
     * distance. previous records that step for pathTo. Remotes in other dimensions are never
     * added. An endpoint whose block entity is missing keeps its distance but is not expanded
     * further.
     */
    private static ShortestPaths shortestPathsFrom(Level level, ModifierEndpoint start, ModifierFrequency frequency) {
        Map<ModifierEndpoint, Integer> distances = new HashMap<>();
        Map<ModifierEndpoint, ModifierEndpoint> previous = new HashMap<>();
        ArrayDeque<ModifierEndpoint> pending = new ArrayDeque<>();
        distances.put(start, 0);
        pending.add(start);
        while (!pending.isEmpty()) {
            ModifierEndpoint endpoint = pending.removeFirst();
            BlockEntity entity = level.getBlockEntity(endpoint.blockPos());
            if (entity == null) continue;
            int nextDistance = distances.get(endpoint) + 1;
            entity.getData(StorageRegistry.MODIFIER_CONNECTIONS).stream()
                    .filter(connection -> connection.frequency().equals(frequency))
                    .filter(connection -> connection.local().equals(endpoint))
                    .map(ModifierConnection::remote)
                    .filter(remote -> remote.dimension().equals(level.dimension().identifier()))
                    .filter(remote -> !distances.containsKey(remote))
                    .forEach(remote -> {
                        distances.put(remote, nextDistance);
                        previous.put(remote, endpoint);
                        pending.addLast(remote);
                    });
        }
        return new ShortestPaths(start, distances, previous);
    }

    /**
     * Breadth-first search over records whose local endpoint is the one being expanded. The start
     * is always in the result.
     */
    public static Set<ModifierEndpoint> collectNetwork(Level level, ModifierEndpoint start,
                                                        ModifierFrequency frequency) {
        Set<ModifierEndpoint> visited = new HashSet<>();
        ArrayDeque<ModifierEndpoint> pending = new ArrayDeque<>();
        pending.add(start);
        while (!pending.isEmpty()) {
            ModifierEndpoint endpoint = pending.removeFirst();
            // The same endpoint can be queued twice before it is visited, and this check skips the
            // repeat. Marking it visited comes before the dimension and entity checks, so the
            // result also holds endpoints that were reached but not expanded.
            if (!visited.add(endpoint)) continue;
            if (!endpoint.dimension().equals(level.dimension().identifier())) continue;

            BlockEntity entity = level.getBlockEntity(endpoint.blockPos());
            if (entity == null) continue;
            for (ModifierConnection connection : entity.getData(StorageRegistry.MODIFIER_CONNECTIONS)) {
                if (connection.frequency().equals(frequency) && connection.local().equals(endpoint)
                        && !visited.contains(connection.remote()))
                    pending.addLast(connection.remote());
            }
        }
        return visited;
    }

    /**
     * Empty for non-containers and for faces whose modifier type is NONE. tickNetwork and balance
     * therefore see only endpoints with an active modifier.
     */
    private static Optional<Node> node(Level level, ModifierEndpoint endpoint) {
        BlockEntity entity = level.getBlockEntity(endpoint.blockPos());
        if (entity instanceof SporeContainer container) {
            SporeTransferModifier.Facade facade = ITransferSpores.from(entity)
                    .modificationAt(endpoint.modifierFace()).getType();
            if (facade == SporeTransferModifier.Facade.NONE) return Optional.empty();
            return Optional.of(new Node(endpoint, entity, container, facade));
        }
        return Optional.empty();
    }

    /**
     * Reads the removed position's records while its block entity still exists. When it is already
     * gone, the list is empty and nothing changes. Each neighbor loses every record pointing at
     * removedPos, on any face or frequency, and then each affected frequency picks controllers
     * side by side.
     */
    public static void removeNode(Level level, BlockPos removedPos) {
        List<ModifierConnection> removedConnections = level.getBlockEntity(removedPos) == null
                ? List.of()
                : level.getBlockEntity(removedPos).getData(StorageRegistry.MODIFIER_CONNECTIONS);
        Set<ModifierFrequency> affectedFrequencies = removedConnections.stream()
                .map(ModifierConnection::frequency)
                .collect(Collectors.toSet());

        // Remove every edge pointing at the removed position from its neighbors.
        for (ModifierConnection removed : removedConnections) {
            BlockEntity neighbor = level.getBlockEntity(removed.remote().blockPos());
            if (neighbor == null) continue;
            List<ModifierConnection> retained = neighbor.getData(StorageRegistry.MODIFIER_CONNECTIONS).stream()
                    .filter(connection -> !connection.remote().blockPos().equals(removedPos))
                    .toList();
            setConnections(neighbor, retained);
        }

        for (ModifierFrequency frequency : affectedFrequencies) {
            reelectFromNeighbors(level, removedConnections, removedPos, frequency);
        }
    }

    /**
     * A removal can split a component. Each neighbor's side is collected separately and gets its
     * own controller when the old one was at removedPos or lies outside that side. A side with no
     * edges left is skipped.
     */
    private static void reelectFromNeighbors(Level level, List<ModifierConnection> removedConnections,
                                             BlockPos removedPos, ModifierFrequency frequency) {
        for (ModifierConnection removed : removedConnections) {
            if (!removed.frequency().equals(frequency)) continue;
            BlockEntity neighbor = level.getBlockEntity(removed.remote().blockPos());
            if (neighbor == null) continue;
            // Collected after the neighbor's edges to removedPos were stripped, so this covers
            // only the side still reachable from this neighbor.
            List<ModifierConnection> componentEdges = collectConnections(level, removed.remote(), frequency);
            // Example: chain A–B–C–D with controller A. When B is removed, the C–D side still
            // names A. A is no local endpoint on that side, so that side picks a new controller.
            boolean controllerWasRemoved = componentEdges.stream()
                    .anyMatch(connection -> connection.controller().blockPos().equals(removedPos)
                            || componentEdges.stream()
                            .noneMatch(other -> other.local().equals(connection.controller())))
                    || removed.controller().blockPos().equals(removedPos);
            if (!controllerWasRemoved || componentEdges.isEmpty()) continue;

            // The new controller is the local endpoint of the side's oldest record, which matches
            // the rule connect uses.
            ModifierEndpoint nextController = componentEdges.stream()
                    .min(Comparator.comparingLong(ModifierConnection::connectedAt))
                    .map(ModifierConnection::local)
                    .orElse(removed.remote());
            replaceController(level, componentEdges, nextController);
        }
    }

    /**
     * Each endpoint gives only the records it stores about itself on this frequency, so both
     * directions of every link appear once. distinct drops records that are equal.
     */
    private static List<ModifierConnection> collectConnections(Level level, ModifierEndpoint start,
                                                               ModifierFrequency frequency) {
        return collectNetwork(level, start, frequency).stream()
                .flatMap(endpoint -> {
                    BlockEntity entity = level.getBlockEntity(endpoint.blockPos());
                    if (entity == null) return Stream.empty();
                    return entity.getData(StorageRegistry.MODIFIER_CONNECTIONS).stream()
                            .filter(connection -> connection.local().equals(endpoint));
                })
                .filter(connection -> connection.frequency().equals(frequency))
                .distinct()
                .toList();
    }

    /**
     * Matches records by full record equality with the collected component, so the component must
     * be collected from the current stored data. Records on other frequencies, or outside the
     * component, keep their controller.
     */
    private static void replaceController(Level level, List<ModifierConnection> component,
                                          ModifierEndpoint controller) {
        Set<BlockPos> positions = component.stream()
                .map(connection -> connection.local().blockPos())
                .collect(Collectors.toSet());
        for (BlockPos position : positions) {
            BlockEntity entity = level.getBlockEntity(position);
            if (entity == null) continue;
            List<ModifierConnection> updated = entity.getData(StorageRegistry.MODIFIER_CONNECTIONS).stream()
                    .map(connection -> component.contains(connection)
                            ? connection.withController(controller)
                            : connection)
                    .toList();
            setConnections(entity, updated);
        }
    }

    /**
     * A duplicate means the same local, remote and frequency. Controller and connectedAt are
     * ignored, so relinking an existing pair keeps its old record and timestamp.
     */
    private static void addConnection(BlockEntity entity, ModifierConnection connection) {
        ArrayList<ModifierConnection> connections = new ArrayList<>(
                (Collection<ModifierConnection>) entity.getData(StorageRegistry.MODIFIER_CONNECTIONS));
        boolean alreadyConnected = connections.stream()
                .anyMatch(existing -> existing.local().equals(connection.local())
                        && existing.remote().equals(connection.remote())
                        && existing.frequency().equals(connection.frequency()));
        if (!alreadyConnected) {
            connections.add(connection);
            setConnections(entity, connections);
        }
    }

    /**
     * Stores an immutable copy, marks the entity changed, and sends a full block update. The
     * entity must have a level.
     */
    private static void setConnections(BlockEntity entity, List<ModifierConnection> connections) {
        entity.setData(StorageRegistry.MODIFIER_CONNECTIONS, List.copyOf(connections));
        entity.setChanged();
        entity.getLevel().sendBlockUpdated(entity.getBlockPos(), entity.getBlockState(), entity.getBlockState(), Block.UPDATE_ALL);
    }

    /**
     * Key for collapsing the many records of one network into a single tick.
     */
    private record NetworkKey(ModifierEndpoint controller, ModifierFrequency frequency) {
    }

    /**
     * An endpoint that has a container and an active modifier type, with the facade read at build
     * time.
     */
    private record Node(ModifierEndpoint endpoint, BlockEntity entity, SporeContainer container,
                        SporeTransferModifier.Facade facade) {
    }

    /**
     * paths is the breadth-first search result from the push endpoint.
     */
    private record TransferCandidate(Node push, Node destination, ShortestPaths paths) {
    }

    private record ShortestPaths(ModifierEndpoint start,
                                 Map<ModifierEndpoint, Integer> distances,
                                 Map<ModifierEndpoint, ModifierEndpoint> previous) {
        /**
         * Follows previous back from the destination to start, building the path in
         * start-to-destination order. Returns an empty list when the chain breaks, and [start]
         * when the destination is start.
         */
        private List<ModifierEndpoint> pathTo(ModifierEndpoint destination) {
            ArrayDeque<ModifierEndpoint> path = new ArrayDeque<>();
            ModifierEndpoint current = destination;
            path.addFirst(current);
            while (!current.equals(start)) {
                current = previous.get(current);
                if (current == null) return List.of();
                path.addFirst(current);
            }
            return List.copyOf(path);
        }
    }
}

// Stand-in for the game launcher, FML and the player's hands: boots the mods, makes a flat world and runs console lines.
package standin;

import java.awt.image.*;
import java.io.*;
import java.net.*;
import java.nio.charset.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;
import java.lang.reflect.*;
import javax.imageio.*;
import com.mojang.brigadier.*;
import com.mojang.brigadier.exceptions.*;
import com.mojang.brigadier.suggestion.*;
import org.objectweb.asm.*;
import net.minecraft.client.*;
import net.minecraft.client.gui.*;
import net.minecraft.commands.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.nbt.*;
import net.minecraft.network.chat.*;
import net.minecraft.resources.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.server.level.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.*;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.context.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.*;
import net.neoforged.bus.api.*;
import net.neoforged.fml.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.*;
import net.neoforged.neoforge.event.entity.player.*;
import net.neoforged.neoforge.network.event.*;
import net.neoforged.neoforge.registries.*;

public final class Game {
    private static final ByteArrayOutputStream RECORD = new ByteArrayOutputStream();

    static {
        PrintStream console = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override public void write(int b) { console.write(b); synchronized (RECORD) { RECORD.write(b); } }
            @Override public void write(byte[] b, int off, int len) { console.write(b, off, len); synchronized (RECORD) { RECORD.write(b, off, len); } }
        }, true, StandardCharsets.UTF_8));
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
    }

    public static final IEventBus MOD_BUS = BusBuilder.builder().build();
    public static final CommandDispatcher<CommandSourceStack> COMMANDS = new CommandDispatcher<>();
    public static ServerLevel level;
    public static ServerPlayer player;
    private static boolean booted;
    private static int mouseX, mouseY;

    private Game() {}

    /** What FML does: check the mixins, construct each @Mod class with the mod bus, fire registration. */
    public static synchronized void boot() throws Exception {
        if (booted) return;
        booted = true;
        MixinAgent.verify();
        Object[] vanilla = {Blocks.AIR, Items.AIR, EntityType.PLAYER};
        for (String modId : ModList.get().getModIds()) {
            String main = findModClass(ModList.get().getModsToml(modId), modId);
            // Only a public constructor that takes just an IEventBus is used here, while FML also
            // accepts constructors that take the mod container or the dist.
            if (main == null) System.out.println("[standin] mod " + modId + " has no @Mod class here");
            else Class.forName(main).getConstructor(IEventBus.class).newInstance(MOD_BUS);
        }
        // RegisterEvent is posted for these five registries only, whereas FML posts one for every
        // registry. A DeferredRegister for any other registry therefore never binds its holders
        // here, and their get() throws.
        for (var key : List.of(Registries.BLOCK, Registries.ITEM, Registries.BLOCK_ENTITY_TYPE, Registries.DATA_COMPONENT_TYPE,
                NeoForgeRegistries.Keys.ATTACHMENT_TYPES)) {
            MOD_BUS.post(new RegisterEvent(key));
        }
        MOD_BUS.post(new RegisterPayloadHandlersEvent());
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(COMMANDS));
        newWorld();
    }

    /** Reads the classes of the class path folder of the mods.toml with ASM and returns the one annotated @Mod(modId). */
    private static String findModClass(URL toml, String modId) throws Exception {
        List<byte[]> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(Path.of(toml.toURI()).getParent().getParent())) {
            for (Path p : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) classes.add(Files.readAllBytes(p));
        }
        String[] found = {null};
        for (byte[] bytes : classes) {
            ClassReader reader = new ClassReader(bytes);
            reader.accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                    if (!desc.equals("Lnet/neoforged/fml/common/Mod;")) return null;
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        @Override public void visit(String name, Object value) {
                            if (modId.equals(value)) found[0] = reader.getClassName().replace('/', '.');
                        }
                    };
                }
            }, ClassReader.SKIP_CODE);
        }
        return found[0];
    }

    /** A fresh flat world with one player standing at 0.5 64 0.5, looking south. */
    public static void newWorld() {
        level = new ServerLevel(new MinecraftServer(), 42L);
        player = new ServerPlayer(level);
        player.moveTo(0.5, 64, 0.5, 0, 0);
        level.addFreshEntity(player);
        Minecraft.getInstance().player = player;
        Minecraft.getInstance().setScreen(null);
    }

    /** Runs console lines and returns what they printed. */
    public static String exec(String... lines) {
        int start;
        synchronized (RECORD) { start = RECORD.size(); }
        for (String line : lines) {
            try {
                run(line.stripLeading());
            } catch (CommandSyntaxException e) {
                System.out.println("[chat] " + e.getMessage());
            } catch (Exception e) {
                System.out.println("[error] " + e);
            }
        }
        synchronized (RECORD) {
            byte[] all = RECORD.toByteArray();
            return new String(all, start, all.length - start, StandardCharsets.UTF_8);
        }
    }

    /** Everything printed since the JVM started, the boot log included. */
    public static String log() {
        synchronized (RECORD) { return RECORD.toString(StandardCharsets.UTF_8); }
    }

    private static void run(String line) throws Exception {
        if (line.isBlank() || line.startsWith("#")) return;
        if (line.startsWith("/")) {
            COMMANDS.execute(line.substring(1).stripTrailing(), source());
            return;
        }
        String[] a = line.trim().split("\\s+");
        switch (a[0]) {
            case "tp" -> {
                player.moveTo(d(a[1]), d(a[2]), d(a[3]), a.length > 4 ? (float) d(a[4]) : player.getYRot(), a.length > 5 ? (float) d(a[5]) : player.getXRot());
                System.out.println("[tp] " + player.position() + " facing " + player.getDirection().getSerializedName());
            }
            case "place" -> {
                Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(a[1]));
                BlockPos pos = pos(a, 2);
                BlockState state = block == null ? null : block.getStateForPlacement(new BlockPlaceContext(level, player, pos, new ItemStack(block)));
                // Only air is replaced here; in the game, replaceable blocks such as grass or
                // water also give way to a placed block.
                if (state == null || !level.getBlockState(pos).isAir()) {
                    System.out.println("[place] refused: nothing placed at " + pos);
                } else {
                    level.setBlock(pos, state, 3);
                    block.setPlacedBy(level, pos, state, player, new ItemStack(block));
                    System.out.println("[place] " + state + " at " + pos);
                }
            }
            case "break" -> {
                BlockPos pos = pos(a, 1);
                BlockState old = level.getBlockState(pos);
                level.removeBlock(pos, false);
                System.out.println("[break] " + old + " at " + pos);
            }
            case "use" -> {
                BlockPos pos = pos(a, 1);
                BlockState state = level.getBlockState(pos);
                System.out.println("[use] " + state + ": " + state.useWithoutItem(level, player, new BlockHitResult(HitResult.Type.BLOCK, Vec3.atCenterOf(pos), pos)));
            }
            case "interact" -> {
                Entity target = null;
                for (Entity e : level.getAllEntities()) if (e.getId() == Integer.parseInt(a[1])) target = e;
                if (target == null) throw new IllegalArgumentException("no entity #" + a[1]);
                var event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, InteractionHand.MAIN_HAND, target));
                System.out.println("[interact] #" + a[1] + ": " + (event.isCanceled() ? event.getCancellationResult() : "nothing happened"));
            }
            case "give", "craft", "smelt" -> {
                Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(a[1]));
                if (item == null) throw new IllegalArgumentException("unknown item " + a[1]);
                ItemStack stack = new ItemStack(item, a.length > 2 ? Integer.parseInt(a[2]) : 1);
                if (a.length > 3 && a[3].equals("shift")) {
                    // A shift-click on the result slot: the menu moves the stack into the inventory.
                    Slot slot = a[0].equals("smelt") ? new FurnaceResultSlot() : new ResultSlot();
                    slot.set(stack);
                    new AbstractContainerMenu(slot).clicked(0, 0, ClickType.QUICK_MOVE, player);
                    run("inventory");
                    return;
                }
                if (a[0].equals("craft")) new ResultSlot().onTake(player, stack);
                if (a[0].equals("smelt")) new FurnaceResultSlot().onTake(player, stack);
                player.getInventory().add(player.getItemInHand(InteractionHand.MAIN_HAND));
                player.setItemInHand(InteractionHand.MAIN_HAND, stack);
                System.out.println("[hand] " + stack);
            }
            case "push" -> {
                // A piston pushes the block away from the player; some blocks break instead, ones with data stop it.
                BlockPos pos = pos(a, 1), to = pos.relative(player.getDirection());
                BlockState state = level.getBlockState(pos);
                if (state.getPistonPushReaction() == PushReaction.DESTROY) {
                    level.removeBlock(pos, false);
                    System.out.println("[piston] destroyed " + state + " at " + pos);
                } else if (level.getBlockEntity(pos) != null) {
                    System.out.println("[piston] blocked by " + state + " at " + pos);
                } else {
                    // Every other reaction, BLOCK included, moves the block, and setBlock
                    // overwrites whatever stood at the target. In the game, a BLOCK block stops
                    // the piston, and the blocks in front are pushed along.
                    level.removeBlock(pos, false);
                    level.setBlock(to, state, 3);
                    System.out.println("[piston] pushed " + state + " to " + to);
                }
            }
            case "call" -> {
                // Another mod calling a public static method: a ServerLevel or BlockPos parameter gets the player's.
                for (Method m : Class.forName(a[1]).getMethods()) {
                    if (!m.getName().equals(a[2]) || !Modifier.isStatic(m.getModifiers())) continue;
                    Object[] args = new Object[m.getParameterCount()];
                    int next = 3;
                    for (int i = 0; i < args.length; i++) {
                        Class<?> t = m.getParameterTypes()[i];
                        args[i] = t == ServerLevel.class ? level : t == BlockPos.class ? player.blockPosition()
                                : t == int.class ? Integer.parseInt(a[next++]) : a[next++];
                    }
                    System.out.println("[call] " + a[2] + " -> " + m.invoke(null, args));
                }
            }
            case "hand" -> System.out.println("[hand] " + player.getItemInHand(InteractionHand.MAIN_HAND));
            case "inventory" -> player.getInventory().items.forEach(s -> { if (!s.isEmpty()) System.out.println("[inventory] " + s); });
            case "entities" -> {
                for (Entity e : level.getAllEntities()) System.out.println(describe(e));
            }
            case "tick" -> {
                for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) level.tick();
                System.out.println("[tick] game time " + level.getGameTime());
            }
            case "time" -> {
                // As /time set (or sleeping) does: the day clock moves, the game time runs on.
                level.setDayTime(Long.parseLong(a[1]));
                System.out.println("[time] " + a[1]);
            }
            case "creative" -> {
                var tab = MOD_BUS.post(new BuildCreativeModeTabContentsEvent(CreativeModeTabs.FUNCTIONAL_BLOCKS));
                for (ItemStack s : tab.getEntries()) System.out.println("[creative] functional_blocks: " + s.getItem() + " (" + s.getHoverName().getString() + ")");
            }
            case "suggest" -> {
                String typed = line.substring(line.indexOf("suggest") + 8).replaceFirst("^/", "");
                List<String> texts = new ArrayList<>();
                for (Suggestion s : COMMANDS.getCompletionSuggestions(COMMANDS.parse(typed, source())).get().getList()) texts.add(s.getText());
                System.out.println("[suggest] " + String.join(", ", texts));
            }
            case "screen" -> {
                ImageIO.write(frame(mouseX, mouseY), "png", new File(a[1]));
                System.out.println("[screen] saved " + a[1]);
            }
            case "hover" -> {
                mouseX = Integer.parseInt(a[1]);
                mouseY = Integer.parseInt(a[2]);
                System.out.println("[hover] " + mouseX + " " + mouseY);
            }
            case "click" -> {
                // The game draws a frame before the click lands.
                frame(Integer.parseInt(a[1]), Integer.parseInt(a[2]));
                boolean handled = Minecraft.getInstance().screen.mouseClicked(Integer.parseInt(a[1]), Integer.parseInt(a[2]), 0);
                System.out.println("[click] " + (handled ? "handled" : "nothing there"));
            }
            case "reload-world" -> {
                for (BlockEntity old : List.copyOf(level.getBlockEntities().values())) {
                    CompoundTag tag = old.saveWithoutMetadata(HolderLookup.Provider.EMPTY);
                    BlockEntity made = ((EntityBlock) old.getBlockState().getBlock()).newBlockEntity(old.getBlockPos(), old.getBlockState());
                    made.loadWithComponents(tag, HolderLookup.Provider.EMPTY);
                    level.setBlockEntity(made);
                    System.out.println("[reload] " + old.getBlockState().getBlock() + " at " + old.getBlockPos() + " " + tag);
                }
            }
            default -> throw new IllegalArgumentException("unknown verb " + a[0]);
        }
    }

    private static String describe(Entity e) {
        StringBuilder sb = new StringBuilder(String.format("[entity] #%d %s at %.1f %.1f %.1f", e.getId(), e.getType(), e.getX(), e.getY(), e.getZ()));
        if (e.getCustomName() instanceof MutableComponent name) sb.append(" name=\"").append(name.getColoredString()).append("\u00a7r\"");
        if (e.isCurrentlyGlowing()) sb.append(" glowing");
        if (e instanceof Mob mob && mob.getTarget() != null) sb.append(" target=#").append(mob.getTarget().getId());
        if (e instanceof LivingEntity living && !living.getActiveEffects().isEmpty()) sb.append(" effects=").append(living.getActiveEffects());
        if (e instanceof ItemEntity item) sb.append(" item=").append(item.getItem());
        return sb.toString();
    }

    private static CommandSourceStack source() {
        return new CommandSourceStack(player, Integer.getInteger("standin.permission", 4));
    }

    /** Draws the open screen once, as the game does every frame. */
    private static BufferedImage frame(int mx, int my) {
        var screen = Minecraft.getInstance().screen;
        if (screen == null) throw new IllegalStateException("no screen is open");
        BufferedImage image = new BufferedImage(Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT, BufferedImage.TYPE_INT_ARGB);
        screen.render(new GuiGraphics(image), mx, my, 0f);
        return image;
    }

    private static double d(String s) { return Double.parseDouble(s); }

    private static BlockPos pos(String[] a, int i) { return new BlockPos(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2])); }

    /** The console: one line a verb, from standard input, until quit. */
    public static void main(String[] args) throws Exception {
        boot();
        System.out.println("[standin] ready: flat world, player at 0.5 64 0.5 facing south");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            System.out.println("> " + line);
            exec(line);
        }
    }
}

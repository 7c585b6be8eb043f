// Stand-in server for the Bukkit server API: loads a plugin's jar as a server would and lets a user
// drive players, one action a line, from standard input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileDescriptor;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer extends Server {
    private static final Map<String, Function<Player, Event>> EVENTS = Map.of(
            "move", PlayerMoveEvent::new, "break", BlockBreakEvent::new, "place", BlockPlaceEvent::new,
            "interact", PlayerInteractEvent::new, "interactentity", PlayerInteractEntityEvent::new,
            "pickup", PlayerPickupItemEvent::new, "drop", PlayerDropItemEvent::new, "damage", EntityDamageEvent::new);

    private final PrintStream out;

    public StandInServer(PrintStream out) {
        super(out);
        this.out = out;
    }

    public static void main(String[] args) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, StandInServer.class.getClassLoader());
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        new StandInServer(out).run(loader, null, System.in);
    }

    // Enables the plugin that the loader holds, with its data folder (plugins/<name> when null), plays each line of in, then disables it.
    public void run(ClassLoader loader, File dataFolder, InputStream in) throws Exception {
        Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        ((Map<?, ?>) description.get("commands")).keySet().forEach(name -> commands.put(name.toString().toLowerCase(), new PluginCommand()));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, dataFolder != null ? dataFolder : new File("plugins", (String) description.get("name")));
        plugin.onEnable();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            try {
                play(line.trim());
            } catch (Exception e) {
                out.println("Could not do '" + line + "': " + e);
            }
        }
        plugin.onDisable();
    }

    private void play(String line) throws Exception {
        String[] words = line.split(" ", 3);
        String action = words[0];
        Player player = words.length > 1 ? getPlayer(words[1]) : null;
        if (line.isEmpty()) {
            return;
        } else if (action.equals("join")) {
            join(words[1], words[2]);
        } else if (action.equals("console")) {
            dispatch(getConsoleSender(), line.substring("console ".length()));
        } else if (action.equals("wait")) {
            // A real server moves ticks on by itself, at about 20 a second. Here time moves only
            // on wait, by 20 ticks for each second given, and due tasks run at once on the thread
            // that reads input.
            getScheduler().advance(Long.parseLong(words[1]) * 20);
        } else if (!EVENTS.containsKey(action) && !List.of("quit", "chat", "op").contains(action)) {
            out.println("Unknown action: " + line);
        } else if (player == null) {
            out.println(words[1] + " is not online");
        } else if (action.equals("quit")) {
            player.disconnect();
        } else if (action.equals("op")) {
            player.setOp(true);
        } else if (action.equals("chat")) {
            chat(player, words[2]);
        } else {
            fire(EVENTS.get(action).apply(player));
        }
    }

    private void join(String name, String address) throws Exception {
        if (getPlayer(name) != null) {
            out.println(name + " is already online");
            return;
        }
        Player player = new Player(name, new InetSocketAddress(InetAddress.getByName(address), 0), this, out);
        players.put(name.toLowerCase(), player);
        out.println(name + " joined from " + address);
        getPluginManager().callEvent(new PlayerJoinEvent(player));
    }

    private void chat(Player player, String text) {
        if (!text.startsWith("/")) {
            // A real server usually fires this event off its main thread and sends an uncancelled
            // message to the players. Here it is fired on the input thread, and the message is
            // only printed.
            if (!fire(new AsyncPlayerChatEvent(player))) {
                out.println("<" + player.getName() + "> " + text);
            }
        } else if (!fire(new PlayerCommandPreprocessEvent(player, text))) {
            dispatch(player, text.substring(1));
        }
    }

    private void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            out.println("Unknown command: " + words[0]);
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    // Fires the event, prints whether it was cancelled, and says so.
    private boolean fire(Event event) {
        getPluginManager().callEvent(event);
        out.println(event.getClass().getSimpleName() + (event.isCancelled() ? " cancelled" : " not cancelled"));
        return event.isCancelled();
    }
}

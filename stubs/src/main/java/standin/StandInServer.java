// Part of the stand-in server (not the real Bukkit/CraftBukkit software and not a Minecraft
// server): a plain server that loads Bukkit plug-ins the way Bukkit does and lets a person act as
// players from a console. No physics, world generation or networking.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * The stand-in server. Use: {@code new StandInServer(workDir, echo)}, {@link #start(List)} with the
 * plug-in jars (or class folders), then {@link #runLine(String)} per console line, and
 * {@link #stop()}. Console lines and synchronous tasks run on one server thread (20 ticks a
 * second). Everything printed is kept in {@link #getOutput()}.
 */
public final class StandInServer implements Server {
    private static final long TICK_NANOS = TimeUnit.MILLISECONDS.toNanos(50);
    private static final long IDLE_TIMEOUT_MILLIS = 60000;

    private final File workDir;
    private final Output output;
    private final Logger logger;
    private final StandInPluginManager pluginManager = new StandInPluginManager(this);
    private final StandInScheduler scheduler = new StandInScheduler(this);
    private final StandInServicesManager servicesManager = new StandInServicesManager();
    private final StandInConsoleSender console = new StandInConsoleSender(this);
    private final ConsoleVerbs verbs = new ConsoleVerbs(this);
    private final Map<String, StandInWorld> worlds = new LinkedHashMap<String, StandInWorld>();
    private final Map<String, StandInPlayer> online = new ConcurrentHashMap<String, StandInPlayer>();
    private final Set<String> ops = ConcurrentHashMap.<String>newKeySet();
    private final Map<String, Map<String, Boolean>> grants = new ConcurrentHashMap<String, Map<String, Boolean>>();
    private final Map<String, String> permissionDefaults = new ConcurrentHashMap<String, String>();
    private final Map<String, PluginCommand> commands = new ConcurrentHashMap<String, PluginCommand>();
    private final List<PluginClassLoader> loaders = new ArrayList<PluginClassLoader>();

    private final BuiltInPlugins.McClans clans = new BuiltInPlugins.McClans();
    private final BuiltInPlugins.UuidCacher uuidCacher = new BuiltInPlugins.UuidCacher();
    private final BuiltInPlugins.WorldGuard worldGuard = new BuiltInPlugins.WorldGuard();
    private final BuiltInPlugins.Vault vault = new BuiltInPlugins.Vault();

    private final LinkedBlockingQueue<Runnable> work = new LinkedBlockingQueue<Runnable>();
    private final AtomicInteger pendingWork = new AtomicInteger();
    private volatile Thread thread;
    private volatile boolean running;
    private volatile boolean disabled;
    private volatile boolean stopRequested;
    private volatile boolean stopped;

    /**
     * @param workDir the working folder: plug-in data goes to workDir/plugins/NAME/
     * @param echo where every output line is printed as it happens; null prints nothing
     */
    public StandInServer(File workDir, PrintStream echo) {
        this.workDir = workDir.getAbsoluteFile();
        this.output = new Output(echo);
        this.logger = newLogger("StandInServer", "");
        for (String name : new String[] {"world", "world_nether", "world_the_end"}) {
            worlds.put(name, new StandInWorld(name));
        }
    }

    /** Starts the stand-in server: console lines are read from standard input. */
    public static void main(String[] args) throws IOException {
        File workDir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        List<File> sources = new ArrayList<File>();
        for (String arg : args) {
            sources.add(new File(arg));
        }
        if (sources.isEmpty()) {
            File[] jars = new File(workDir, "plugins").listFiles();
            if (jars != null) {
                Arrays.sort(jars);
                for (File jar : jars) {
                    if (jar.getName().endsWith(".jar")) {
                        sources.add(jar);
                    }
                }
            }
        }
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
        StandInServer server = new StandInServer(workDir, out);
        server.start(sources);
        boolean interactive = System.console() != null;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        while (!server.isStopped()) {
            if (interactive) {
                out.print("> ");
                out.flush();
            }
            String line = in.readLine();
            if (line == null) {
                break;
            }
            if (!interactive && !line.trim().isEmpty()) {
                out.println("> " + line);
            }
            server.runLine(line);
        }
        server.stop();
        out.flush();
        System.exit(0);
    }

    // ---- life cycle ----

    /**
     * Starts the server thread, enables the built-in MCClans, UUIDCacher, WorldGuard and Vault,
     * loads the plug-ins (jars, or folders holding plugin.yml and classes), enables them after the
     * plug-ins they depend on, and waits until the server is idle.
     */
    public void start(final List<File> pluginSources) {
        if (thread != null) {
            throw new IllegalStateException("already started");
        }
        Bukkit.setServer(this);
        running = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                loop();
            }
        }, "Stand-in server thread");
        thread.setDaemon(true);
        thread.start();
        callOnServerThread(new Callable<Void>() {
            @Override
            public Void call() {
                loadAndEnable(pluginSources);
                return null;
            }
        });
        waitIdle();
    }

    private void loop() {
        long nextTick = System.nanoTime() + TICK_NANOS;
        while (running) {
            long wait = nextTick - System.nanoTime();
            if (wait <= 0) {
                scheduler.tick();
                nextTick += TICK_NANOS;
                if (nextTick < System.nanoTime()) {
                    nextTick = System.nanoTime() + TICK_NANOS;
                }
                continue;
            }
            Runnable next;
            try {
                next = work.poll(wait, TimeUnit.NANOSECONDS);
            } catch (InterruptedException e) {
                continue;
            }
            if (next != null) {
                next.run();
            }
        }
        Runnable rest;
        while ((rest = work.poll()) != null) {
            rest.run();
        }
    }

    private void loadAndEnable(List<File> sources) {
        log(Level.INFO, "Starting the stand-in server (not a Minecraft server) in " + workDir, null);
        for (StandInWorld world : worlds.values()) {
            try {
                world.load(worldFile(world));
            } catch (IOException e) {
                log(Level.WARNING, "Could not read " + worldFile(world), e);
            }
        }
        JavaPlugin[] builtIns = {clans, uuidCacher, worldGuard, vault};
        String[] names = {"MCClans", "UUIDCacher", "WorldGuard", "Vault"};
        for (int i = 0; i < builtIns.length; i++) {
            builtIns[i].standInInitialize(this, names[i], new File(workDir, "plugins" + File.separator + names[i]),
                    newLogger(names[i], "[" + names[i] + "] "));
            pluginManager.add(builtIns[i], PluginDescription.builtIn(names[i]));
        }
        List<JavaPlugin> loaded = new ArrayList<JavaPlugin>();
        for (File source : sources) {
            try {
                loaded.add(loadPlugin(source));
            } catch (Throwable t) {
                log(Level.SEVERE, "Could not load '" + source + "'", t);
            }
        }
        for (JavaPlugin builtIn : builtIns) {
            pluginManager.enablePlugin(builtIn);
        }
        enableInDependencyOrder(loaded);
        log(Level.INFO, "Done: " + pluginManager.getPlugins().length + " plug-ins. Type help for the console verbs.", null);
    }

    /** Loads one plug-in from a jar or a folder of classes with plugin.yml, as Bukkit loads a jar. */
    private JavaPlugin loadPlugin(File source) throws Exception {
        if (!source.exists()) {
            throw new IOException("no such file: " + source.getAbsolutePath());
        }
        PluginClassLoader loader = new PluginClassLoader(source.getAbsoluteFile().toURI().toURL(),
                StandInServer.class.getClassLoader());
        try {
            URL yml = loader.findResource("plugin.yml");
            if (yml == null) {
                throw new IOException("no plugin.yml in " + source);
            }
            PluginDescription description;
            URLConnection connection = yml.openConnection();
            connection.setUseCaches(false);
            InputStream in = connection.getInputStream();
            try {
                description = PluginDescription.read(in);
            } finally {
                in.close();
            }
            if (pluginManager.getPlugin(description.name) != null) {
                throw new IOException("Ambiguous plugin name '" + description.name + "'");
            }
            pluginLog(description.name, Level.INFO, "Loading " + description.fullName(), null);
            Class<?> mainClass = Class.forName(description.main, true, loader);
            if (!JavaPlugin.class.isAssignableFrom(mainClass)) {
                throw new IOException("main class " + description.main + " does not extend JavaPlugin");
            }
            JavaPlugin plugin = mainClass.asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
            plugin.standInInitialize(this, description.name,
                    new File(workDir, "plugins" + File.separator + description.name),
                    newLogger(description.name, "[" + description.name + "] "));
            pluginManager.add(plugin, description);
            permissionDefaults.putAll(description.permissionDefaults);
            for (PluginDescription.CommandInfo info : description.commands) {
                PluginCommand command = new PluginCommand(info.name, plugin);
                command.setDescription(info.description);
                if (info.usage != null) {
                    command.setUsage(info.usage);
                }
                command.setAliases(info.aliases);
                register(info.name, command);
                for (String alias : info.aliases) {
                    register(alias, command);
                }
            }
            synchronized (loaders) {
                loaders.add(loader);
            }
            try {
                // onLoad runs here in the order the sources were given, before any dependency is
                // checked, so a plug-in whose dependency is missing is still built and gets
                // onLoad. Bukkit loads plug-ins in dependency order and never loads one whose hard
                // dependency is absent.
                plugin.onLoad();
            } catch (Throwable t) {
                log(Level.SEVERE, "Error occurred while loading " + description.name, t);
            }
            return plugin;
        } catch (Exception e) {
            loader.close();
            throw e;
        }
    }

    /**
     * Only the first plug-in to claim a label or alias keeps it, and a later claim is dropped with
     * a warning. Unlike Bukkit's command map, no "plugin:label" fallback name is registered, so
     * the losing command has no prefixed form to reach it by.
     */
    private void register(String label, PluginCommand command) {
        String key = label.toLowerCase(Locale.ENGLISH);
        if (commands.containsKey(key)) {
            log(Level.WARNING, "Command /" + key + " of " + command.getPlugin().getName() + " is already registered", null);
        } else {
            commands.put(key, command);
        }
    }

    private void enableInDependencyOrder(List<JavaPlugin> loaded) {
        List<JavaPlugin> pending = new ArrayList<JavaPlugin>(loaded);
        while (!pending.isEmpty()) {
            boolean progress = false;
            for (Iterator<JavaPlugin> it = pending.iterator(); it.hasNext();) {
                JavaPlugin plugin = it.next();
                PluginDescription description = pluginManager.description(plugin);
                String missing = null;
                for (String dependency : description.depend) {
                    if (pluginManager.getPlugin(dependency) == null) {
                        missing = dependency;
                    }
                }
                if (missing != null) {
                    log(Level.SEVERE, "Could not load '" + plugin.getName() + "': Unknown dependency " + missing, null);
                    unregister(plugin);
                    it.remove();
                    progress = true;
                    continue;
                }
                boolean ready = true;
                List<String> wanted = new ArrayList<String>(description.depend);
                wanted.addAll(description.softDepend);
                for (String dependency : wanted) {
                    Plugin other = pluginManager.getPlugin(dependency);
                    if (other != null && other != plugin && pending.contains(other)) {
                        ready = false;
                    }
                }
                if (ready) {
                    pluginManager.enablePlugin(plugin);
                    it.remove();
                    progress = true;
                }
            }
            if (!progress) {
                // Here, plug-ins caught in a loop are all enabled in load order, including loops
                // of hard dependencies. Bukkit reports a circular hard dependency and does not
                // load those plug-ins.
                log(Level.WARNING, "Circular dependencies among " + pending + "; enabling them in load order", null);
                for (JavaPlugin plugin : pending) {
                    pluginManager.enablePlugin(plugin);
                }
                pending.clear();
            }
        }
    }

    private void unregister(Plugin plugin) {
        pluginManager.remove(plugin);
        for (Iterator<Map.Entry<String, PluginCommand>> it = commands.entrySet().iterator(); it.hasNext();) {
            if (it.next().getValue().getPlugin() == plugin) {
                it.remove();
            }
        }
    }

    /** Disables every plug-in (onDisable), the last enabled first. Runs once. */
    void disableAll() {
        if (disabled) {
            return;
        }
        disabled = true;
        log(Level.INFO, "Stopping the server", null);
        pluginManager.disableAll();
        for (StandInWorld world : worlds.values()) {
            try {
                world.save(worldFile(world));
            } catch (IOException e) {
                log(Level.WARNING, "Could not save " + worldFile(world), e);
            }
        }
    }

    /** WORKDIR/WORLD/standin-blocks.txt: the blocks of a world, kept from one run to the next. */
    private File worldFile(StandInWorld world) {
        return new File(new File(workDir, world.getName()), "standin-blocks.txt");
    }

    void requestStop() {
        stopRequested = true;
    }

    /**
     * Disables every plug-in (on the server thread), stops the server thread and the task pool and
     * closes the plug-ins' class loaders. Does nothing when already stopped.
     */
    public synchronized void stop() {
        if (stopped) {
            return;
        }
        if (!disabled && thread != null) {
            callOnServerThread(new Callable<Void>() {
                @Override
                public Void call() {
                    disableAll();
                    return null;
                }
            });
        }
        running = false;
        if (thread != null) {
            thread.interrupt();
            try {
                thread.join(10000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        scheduler.shutdown();
        synchronized (loaders) {
            for (PluginClassLoader loader : loaders) {
                try {
                    loader.close();
                } catch (IOException e) {
                    log(Level.WARNING, "Could not close the class loader of a plug-in", e);
                }
            }
            loaders.clear();
        }
        stopped = true;
        if (Bukkit.getServer() == this) {
            Bukkit.setServer(null);
        }
    }

    /** True once stop() has run (after the verb stop, or a call). */
    public boolean isStopped() {
        return stopped;
    }

    // ---- console lines, idleness, output ----

    /**
     * Runs one console line on the server thread, waits until the server is idle (see
     * {@link #waitIdle()}), prints what the verb did and returns every line printed meanwhile.
     * After the verb stop, the server is stopped before this returns.
     */
    public List<String> runLine(final String line) {
        int mark = output.size();
        if (stopped) {
            output.add(Output.SERVER, "the server has stopped");
            return output.formatted(mark);
        }
        String summary;
        try {
            summary = callOnServerThread(new Callable<String>() {
                @Override
                public String call() {
                    return verbs.run(line);
                }
            });
        } catch (RuntimeException e) {
            log(Level.SEVERE, "Error running the console line '" + line + "'", e);
            summary = "error: " + e;
        }
        waitIdle();
        if (summary != null) {
            output.add(Output.SERVER, summary);
        }
        if (stopRequested) {
            stop();
        }
        return output.formatted(mark);
    }

    /**
     * Waits (at most 60 s) until no console line is running, no asynchronous task is running or
     * queued, and no task that has not run yet is due within the next tick. Repeating tasks that
     * have run once and tasks due later (such as a backup timer hours away) are not waited for.
     */
    public void waitIdle() {
        if (Thread.currentThread() == thread || thread == null || !thread.isAlive()) {
            return;
        }
        long deadline = System.currentTimeMillis() + IDLE_TIMEOUT_MILLIS;
        int idleChecks = 0;
        while (System.currentTimeMillis() < deadline) {
            if (pendingWork.get() == 0 && scheduler.isIdle()) {
                if (++idleChecks >= 2) {
                    return;
                }
            } else {
                idleChecks = 0;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        log(Level.WARNING, "Still busy after " + IDLE_TIMEOUT_MILLIS / 1000 + " s; going on", null);
    }

    /** Runs the call on the server thread (directly when already on it, or when it has ended). */
    <T> T callOnServerThread(Callable<T> call) {
        Thread serverThread = thread;
        if (Thread.currentThread() == serverThread || serverThread == null || !serverThread.isAlive()) {
            try {
                return call.call();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        final FutureTask<T> task = new FutureTask<T>(call);
        pendingWork.incrementAndGet();
        work.add(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    pendingWork.decrementAndGet();
                }
            }
        });
        try {
            return task.get();
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new RuntimeException(e);
        }
    }

    /** Everything printed so far. */
    public Output getOutput() {
        return output;
    }

    /** A mark: the number of output lines so far. */
    public int mark() {
        return output.size();
    }

    /** What the plug-in sent the player (or "CONSOLE") since the mark, colour codes stripped. */
    public List<String> messagesTo(String name, int since) {
        return output.texts(name, since);
    }

    /** The log lines since the mark, e.g. "[INFO] [MCClansLandProtection] Starting load from xml...". */
    public List<String> logLines(int since) {
        return output.texts(Output.LOG, since);
    }

    /** Every line printed since the mark, as printed. */
    public List<String> lines(int since) {
        return output.formatted(since);
    }

    public File getWorkDir() {
        return workDir;
    }

    void say(String text) {
        output.add(Output.SERVER, text);
    }

    void log(Level level, String message, Throwable thrown) {
        logger.log(level, message, thrown);
    }

    void pluginLog(String pluginName, Level level, String message, Throwable thrown) {
        output.add(Output.LOG, "[" + level.getName() + "] [" + pluginName + "] " + message);
        if (thrown != null) {
            output.add(Output.LOG, stackTrace(thrown));
        }
    }

    /** A logger that is not registered globally (each server start gets its own). */
    private Logger newLogger(String name, final String prefix) {
        Logger newLogger = new Logger(name, null) {
        };
        newLogger.setUseParentHandlers(false);
        newLogger.setLevel(Level.INFO);
        newLogger.addHandler(new Handler() {
            private final SimpleFormatter formatter = new SimpleFormatter();

            @Override
            public void publish(LogRecord record) {
                if (!isLoggable(record)) {
                    return;
                }
                output.add(Output.LOG, "[" + record.getLevel().getName() + "] " + prefix + formatter.formatMessage(record));
                if (record.getThrown() != null) {
                    output.add(Output.LOG, stackTrace(record.getThrown()));
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return newLogger;
    }

    private static String stackTrace(Throwable thrown) {
        StringWriter text = new StringWriter();
        thrown.printStackTrace(new PrintWriter(text));
        return text.toString().trim();
    }

    // ---- players, permissions ----

    StandInPlayer onlinePlayer(String name) {
        return online.get(name.toLowerCase(Locale.ENGLISH));
    }

    StandInPlayer join(String name) {
        StandInPlayer player = new StandInPlayer(this, name, new Location(worlds.get("world"), 0, 64, 0));
        online.put(name.toLowerCase(Locale.ENGLISH), player);
        uuidCacher.record(name, player.getUniqueId());
        clans.known(player.getUniqueId(), name);
        return player;
    }

    void quit(StandInPlayer player) {
        player.setOnline(false);
        online.remove(player.getName().toLowerCase(Locale.ENGLISH));
    }

    String onlineNames() {
        List<String> names = new ArrayList<String>();
        for (StandInPlayer player : online.values()) {
            names.add(player.getName());
        }
        java.util.Collections.sort(names);
        return names.isEmpty() ? "nobody" : names.toString();
    }

    boolean isOp(String name) {
        return ops.contains(name.toLowerCase(Locale.ENGLISH));
    }

    void setOp(String name, boolean op) {
        if (op) {
            ops.add(name.toLowerCase(Locale.ENGLISH));
        } else {
            ops.remove(name.toLowerCase(Locale.ENGLISH));
        }
    }

    void setPermission(String name, String node, boolean value) {
        String key = name.toLowerCase(Locale.ENGLISH);
        Map<String, Boolean> playerGrants = grants.get(key);
        if (playerGrants == null) {
            playerGrants = new ConcurrentHashMap<String, Boolean>();
            grants.put(key, playerGrants);
        }
        playerGrants.put(node.toLowerCase(Locale.ENGLISH), value);
    }

    String grantsOf(String name) {
        Map<String, Boolean> playerGrants = grants.get(name.toLowerCase(Locale.ENGLISH));
        if (playerGrants == null || playerGrants.isEmpty()) {
            return "no permissions set" + (isOp(name) ? " (op)" : "");
        }
        return new TreeMap<String, Boolean>(playerGrants).toString() + (isOp(name) ? " (op)" : "");
    }

    /**
     * Granted or denied on the console, else the plugin.yml default of the node (true, false, op,
     * not op); a node no plugin.yml declares defaults to op.
     */
    boolean hasPermission(String name, String node, boolean op) {
        // Only direct console grants and plugin.yml defaults are consulted, with no permission
        // attachments and no child permissions. Granting a parent node here does not grant its
        // children, unlike Bukkit's permissible, which expands children.
        String key = node.toLowerCase(Locale.ENGLISH);
        Map<String, Boolean> playerGrants = grants.get(name.toLowerCase(Locale.ENGLISH));
        Boolean granted = playerGrants == null ? null : playerGrants.get(key);
        if (granted != null) {
            return granted;
        }
        String fallback = permissionDefaults.get(key);
        if ("true".equals(fallback)) {
            return true;
        }
        if ("false".equals(fallback)) {
            return false;
        }
        if ("notop".equals(fallback)) {
            return !op;
        }
        return op;
    }

    // ---- accessors for the verbs ----

    CommandSender getConsoleSender() {
        return console;
    }

    StandInScheduler getStandInScheduler() {
        return scheduler;
    }

    StandInPluginManager getStandInPluginManager() {
        return pluginManager;
    }

    BuiltInPlugins.McClans getClans() {
        return clans;
    }

    BuiltInPlugins.WorldGuard getWorldGuard() {
        return worldGuard;
    }

    BuiltInPlugins.Vault getVault() {
        return vault;
    }

    // ---- Server ----

    @Override
    public String getName() {
        // A fixed name, not the implementation name a Bukkit server reports.
        return "StandInServer";
    }

    @Override
    public String getVersion() {
        return "stand-in (Bukkit 1.12.2 API)";
    }

    @Override
    public Player getPlayer(UUID id) {
        for (StandInPlayer player : online.values()) {
            if (player.getUniqueId().equals(id)) {
                return player;
            }
        }
        return null;
    }

    @Override
    public World getWorld(String name) {
        return name == null ? null : worlds.get(name.toLowerCase(Locale.ENGLISH));
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return name == null ? null : commands.get(name.toLowerCase(Locale.ENGLISH));
    }

    @Override
    public Logger getLogger() {
        return logger;
    }
}

/*
 * Stand-in for the app's backend: the casino API server that controllers/ApiInterface talks to.
 * The real game server can't be had, so this is a small HTTP server on 127.0.0.1 (the JDK's
 * com.sun.net.httpserver, JSON with Gson) that keeps in memory what the requests tell it, so that
 * its replies follow from them. Start: ApiStandIn.main (port from args, else 8080), start(port) or
 * startForTests().
 *
 * Endpoints, relative to the base address. POSTs are form-urlencoded and carry millis and
 * secret = SHA1(millis + key) as helpers/Sha1Helper makes them (a pair may repeat). "auth" needs
 * the header "Authorization: Bearer <token from login>"; a missing or unknown token gets 403.
 * Other refusals are 400. Every error body is {"status":..,"message":..}.
 *   register             phoneNumber -> new account; the message tells its 6-digit password (400 if taken)
 *   forget_password      phoneNumber -> a new password, told in the message (400 if not registered)
 *   login                login (the phone number), password -> token, account, password (400 if wrong)
 *   token_valid          auth -> SUCCESS
 *   register_fcm         auth, fcmToken -> kept for the account
 *   info                 contacts, faq, marquee, maintenanceScreen (version 1), games and gametypes(+name)
 *                        (with the caller's game logins when signed in), banklist, typelist, packages,
 *                        retention, malaysiabank, depositlimit 30; signed in also
 *                        withdrawalAccBind ("" until bound) and last_withdraw_account; with
 *                        showWithdraw=true the bound BwithdawalAcc/Bank/Name
 *   check_withdrawal_acc auth -> WITHDRAWNEEDED until a withdrawal account is bound, then SUCCESS
 *   update_withdrawal    auth, withdrawalAccNum, withdrawalAccName, withdrawalBank -> binds it
 *                        (status BLACKLIST, nothing bound, for a blacklisted account number)
 *   deposit              auth, credit (>= 30), bankTime, type, bankAcc, game, image, package (the package
 *                        name), packageID (its id), bankaccholder, retentionPackage (true: a retention
 *                        package) -> WITHDRAWNEEDED while nothing is bound, else a pending ("P") deposit
 *   withdraw             auth, credit (>= 30), userBank, userBankName, userBankNo, game -> a pending
 *                        withdrawal; it becomes last_withdraw_account
 *   transaction_log      auth, type ("deposit"|"withdraw"), game -> SUCCESS + value (newest first),
 *                        or NORECORD when there is none
 *   voucher_check        auth -> the account's vouchers (Status "R" once claimed, ExpiryStatus "Y"/"N")
 *   voucher_redeem       auth, mode, voucherID (the voucher's id), voucherTypeID, game -> claims it
 *                        (400 if unknown, claimed, expired or for another game)
 *   wheel_info           auth, company -> currentToken, currentWinning, wheelList (SILVER 1 token, GOLD 3)
 *   wheel_spin           auth, type -> SUCCESS with SpinAngle, TokenLeft, CreditsWon (all winnings), or
 *                        status FAILED (200) for an unknown wheel or too few tokens
 *   daily_spin, daily_login_request  auth, deviceUDID -> eligible (java.util.Random), message, angle;
 *                        one claim per account a day (400 after that); a win adds to the winnings
 *   weekly_ranking       auth -> SUCCESS, this week's top 10 winners (masked phone numbers)
 *   get_news_announcement  results (types NEWS/EVENTS/SYSTEM, posts IMAGE/VIDEO/WINNER) and banners
 *   my_game_accounts     auth -> the account's login for each game
 *   my_profile           auth, mode, oldPassword, newPassword -> changes the password (400 if old is wrong)
 *   get_4d_result        year, month, day (also GET with a query, for the @Url call) -> the seven
 *                        operators' results with DrawDate (d/M/yyyy) of that day, or INVALIDDATE
 *   get_4d_date          results: the draw dates (yyyy-MM-dd), newest first
 *   GET img/<name>.png, page/<name>: placeholder pictures (a game's carries its title) and pages for
 *                        the links the replies carry; page/livechat is the app's live chat page.
 * Seeded at start: account 0123456789 with password 123456. Draw days: today, and every Wednesday,
 * Saturday and Sunday from 90 days back. Each new account has 5 wheel tokens and vouchers
 * 1 "Free RM10 Credit" (FREE, type 101) and 2 "50% Deposit Bonus" (BONUS, 102), both claimable for
 * 918KISS, MEGA888 or LIVE22 (918KISS is sent as SCR888), and 3 "Weekend Bonus" (expired).
 * Account number 999999999999 is blacklisted. Banks: banklist 1-3, malaysiabank 1-5; deposit types
 * atm, online, cash; packages 1 "No Bonus", 2 "Welcome Bonus 100%", 3 "Daily Reload 10%"; retention
 * package 4 "Comeback Bonus 20%";
 * game values SCR888, MEGA888, LIVE22, LOTTERY, PROMO (special page), PCARCADE (not on mobile).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiStandIn {

    private static final String KEY = "YOUR_SECRET_KEY"; // Sha1Helper's key
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Random RANDOM = new Random();
    private static final Map<String, Account> ACCOUNTS = new HashMap<>(); // by phone number
    private static final Map<String, Account> TOKENS = new HashMap<>();
    private static final Set<String> BLACKLIST = new HashSet<>(Arrays.asList("999999999999"));
    private static final String[] BANKS = {"Maybank", "CIMB Bank", "Public Bank", "RHB Bank", "Hong Leong Bank"};
    private static final String[][] DEPOSIT_TYPES = {{"atm", "ATM Transfer"}, {"online", "Online Banking"}, {"cash", "Cash Deposit"}};
    // packageId, name, description
    private static final String[][] PACKAGES = {{"1", "No Bonus", "Deposit without a bonus"},
            {"2", "Welcome Bonus 100%", "Your first deposit doubled, up to RM 200"},
            {"3", "Daily Reload 10%", "10% extra on every deposit, up to RM 50"}};
    private static final String[][] RETENTION = {{"4", "Comeback Bonus 20%", "Welcome back: 20% extra on this deposit, up to RM 100"}};
    // value, title, types, app package, live app package, on mobile, special page
    private static final String[][] GAMES = {{"SCR888", "918Kiss", "all,slot", "com.kiss918.game", "", "Y", "N"},
            {"MEGA888", "Mega888", "all,slot", "com.mega888.game", "", "Y", "N"},
            {"LIVE22", "Live22", "all,slot,live", "com.live22.game", "com.live22.live", "Y", "N"},
            {"LOTTERY", "4D Lottery", "all", "", "", "Y", "N"},
            {"PROMO", "Promotions", "all", "", "", "Y", "Y"},
            {"PCARCADE", "PC Arcade", "all,slot", "", "", "N", "N"}};
    // id, voucher type id, name, description, mode, days valid from sign-up
    private static final String[][] VOUCHERS = {{"1", "101", "Free RM10 Credit", "RM 10 free credit in one game of your choice.", "FREE", "30"},
            {"2", "102", "50% Deposit Bonus", "50% extra on your next deposit, up to RM 100.", "BONUS", "30"},
            {"3", "103", "Weekend Bonus", "Extra credit for weekend deposits.", "BONUS", "-1"}};
    private static final List<String> VOUCHER_GAMES = Arrays.asList("918KISS", "MEGA888", "LIVE22");
    private static final int[] WHEEL_PRIZES = {1, 2, 3, 5, 8, 10, 20, 50}; // RM per 45 degree segment, times the tokens spent
    private static final int[] DAILY_PRIZES = {1, 2, 5, 10};
    // Result4D key, title
    private static final String[][] OPERATORS = {{"magnum", "Magnum 4D"}, {"damacai", "Da Ma Cai 1+3D"}, {"toto", "Sports Toto 4D"},
            {"singaporePool", "Singapore 4D"}, {"sandakan", "Sandakan 4D"}, {"sarawak", "Sarawak Cash Sweep"}, {"sabah88", "Sabah 88 4D"}};

    private static class Account {
        final String phone;
        final Calendar created = Calendar.getInstance();
        String password, fcmToken, bindAcc, bindName, bindBank, dailyDay;
        Map<String, Object> lastWithdraw;
        int tokens = 5, week;
        double winning, weekWinning;
        final List<Map<String, Object>> log = new ArrayList<>();
        final Map<String, String> gamePasswords = new HashMap<>();
        final Set<String> claimed = new HashSet<>();

        Account(String phone, String password) {
            this.phone = phone;
            this.password = password;
            for (String[] g : GAMES) {
                gamePasswords.put(g[0], code(8));
            }
        }
    }

    // A refusal: sent with its HTTP code and message.
    private static class Reply extends RuntimeException {
        final int code;

        Reply(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static {
        ACCOUNTS.put("0123456789", new Account("0123456789", "123456"));
    }

    // Starts a server on 127.0.0.1 (0 = a free port) and returns the bound port.
    public static int start(int port) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            server.createContext("/", ApiStandIn::handle);
            server.start();
            return server.getAddress().getPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // One server per JVM: the base-address property tells whether one runs already.
    public static synchronized String startForTests() {
        String url = System.getProperty("luckywukong.api.url");
        if (url == null) {
            url = "http://127.0.0.1:" + start(0) + "/";
            System.setProperty("luckywukong.api.url", url);
        }
        return url;
    }

    // The push token that the account's app last registered (register_fcm), for the tests.
    public static synchronized String pushToken(String phone) {
        return ACCOUNTS.get(phone).fcmToken;
    }

    public static void main(String[] args) throws InterruptedException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API stand-in on http://127.0.0.1:" + port + "/");
        Thread.currentThread().join();
    }

    private static synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        Map<String, String> f = form(ex.getRequestURI().getRawQuery());
        f.putAll(form(new String(ex.getRequestBody().readAllBytes(), UTF_8)));
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        Account me = auth != null && auth.startsWith("Bearer ") ? TOKENS.get(auth.substring(7)) : null;
        try {
            if (path.startsWith("img/")) {
                send(ex, 200, "image/png", png(path));
            } else if (path.startsWith("page/")) {
                String name = path.substring(5).replace('-', ' ');
                send(ex, 200, "text/html; charset=utf-8", ("<html><body><h2>" + name + "</h2><p>Lucky Wukong: " + name
                        + "</p></body></html>").getBytes(UTF_8));
            } else {
                if (ex.getRequestMethod().equals("POST") && !Objects.equals(f.get("secret"), sha1(f.get("millis") + KEY))) {
                    throw new Reply(400, "Invalid request");
                }
                send(ex, 200, "application/json", GSON.toJson(answer(path, f, me, base)).getBytes(UTF_8));
            }
        } catch (Reply r) {
            send(ex, r.code, "application/json", GSON.toJson(map("status", r.code == 403 ? "INVALIDTOKEN" : "FAILED",
                    "message", r.getMessage())).getBytes(UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json", GSON.toJson(map("status", "ERROR", "message", String.valueOf(e))).getBytes(UTF_8));
        }
    }

    private static Object answer(String path, Map<String, String> f, Account me, String base) {
        switch (path) {
            case "register": {
                String phone = need(f, "phoneNumber", "Please enter the phone number");
                if (ACCOUNTS.containsKey(phone)) {
                    throw new Reply(400, "This phone number is already registered");
                }
                Account a = new Account(phone, digits(6));
                ACCOUNTS.put(phone, a);
                return map("status", "SUCCESS", "message", "Registration successful. Your password is " + a.password);
            }
            case "forget_password": {
                Account a = ACCOUNTS.get(f.getOrDefault("phoneNumber", "").trim());
                if (a == null) {
                    throw new Reply(400, "This phone number is not registered");
                }
                a.password = digits(6);
                return map("status", "SUCCESS", "message", "Your new password is " + a.password);
            }
            case "login": {
                Account a = ACCOUNTS.get(f.getOrDefault("login", "").trim());
                if (a == null || !a.password.equals(f.get("password"))) {
                    throw new Reply(400, "Wrong phone number or password");
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                TOKENS.put(token, a);
                return map("status", "SUCCESS", "token", token, "account", a.phone, "password", a.password);
            }
            case "info":
                return info(f, me, base);
            case "get_news_announcement":
                return news(base);
            case "get_4d_result":
                return result4D(f);
            case "get_4d_date": {
                List<String> dates = new ArrayList<>();
                Calendar c = Calendar.getInstance();
                for (int i = 0; i <= 90; i++, c.add(Calendar.DATE, -1)) {
                    if (isDrawDay(c)) {
                        dates.add(format("yyyy-MM-dd", c));
                    }
                }
                return map("status", "SUCCESS", "results", dates);
            }
        }
        if (me == null) {
            throw new Reply(403, "Your session has expired, please log in again");
        }
        Account a = me;
        switch (path) {
            case "token_valid":
                return map("status", "SUCCESS", "message", "Token valid");
            case "register_fcm":
                a.fcmToken = f.get("fcmToken");
                return map("status", "SUCCESS");
            case "check_withdrawal_acc":
                return a.bindAcc == null ? map("status", "WITHDRAWNEEDED", "message", "Please bind your withdrawal account first")
                        : map("status", "SUCCESS", "message", "Withdrawal account bound");
            case "update_withdrawal": {
                String number = need(f, "withdrawalAccNum", "Please enter the account number");
                String name = need(f, "withdrawalAccName", "Please enter the account name");
                int bank = choice(f.get("withdrawalBank"), BANKS.length, "Please choose your bank");
                if (BLACKLIST.contains(number)) {
                    return map("status", "BLACKLIST", "message", "This account number is blacklisted, please contact customer service");
                }
                a.bindAcc = number;
                a.bindName = name;
                a.bindBank = String.valueOf(bank);
                return map("status", "SUCCESS", "message", "Your withdrawal account has been saved");
            }
            case "deposit": {
                if (a.bindAcc == null) {
                    return map("status", "WITHDRAWNEEDED", "message", "Please bind your withdrawal account first");
                }
                int credit = amount(f.get("credit"));
                int bank = choice(f.get("bankAcc"), 3, "Please choose a bank");
                String type = null;
                for (String[] t : DEPOSIT_TYPES) {
                    type = t[0].equals(f.get("type")) ? t[1] : type;
                }
                if (type == null) {
                    throw new Reply(400, "Please choose a deposit method");
                }
                String[] pack = null;
                for (String[] p : "true".equals(f.get("retentionPackage")) ? RETENTION : PACKAGES) {
                    if (p[0].equals(f.get("packageID")) && p[1].equals(f.get("package"))) {
                        pack = p;
                    }
                }
                if (pack == null) {
                    throw new Reply(400, "Please choose a package");
                }
                need(f, "image", "Please upload the receipt");
                String game = game(f.get("game"));
                record(a, "deposit", game, credit, BANKS[bank - 1] + ", " + type + ", " + pack[1]);
                return map("status", "SUCCESS", "message", "Your deposit of RM " + credit + " has been received and is pending approval");
            }
            case "withdraw": {
                int credit = amount(f.get("credit"));
                int bank = choice(f.get("userBank"), BANKS.length, "Please choose your bank");
                String name = need(f, "userBankName", "Please enter the account name");
                String number = need(f, "userBankNo", "Please enter the account number");
                String game = game(f.get("game"));
                a.lastWithdraw = map("bank", String.valueOf(bank), "holder", name, "account", number);
                record(a, "withdraw", game, credit, BANKS[bank - 1] + " " + number);
                return map("status", "SUCCESS", "message", "Your withdrawal of RM " + credit + " is being processed");
            }
            case "transaction_log": {
                List<Object> rows = new ArrayList<>();
                for (int i = a.log.size() - 1; i >= 0; i--) {
                    Map<String, Object> row = a.log.get(i);
                    if (row.get("type").equals(f.get("type")) && row.get("game").equals(f.get("game"))) {
                        rows.add(row);
                    }
                }
                return map("status", rows.isEmpty() ? "NORECORD" : "SUCCESS", "message", rows.isEmpty() ? "No record found" : null, "value", rows);
            }
            case "voucher_check": {
                List<Object> list = new ArrayList<>();
                for (String[] v : VOUCHERS) {
                    list.add(map("id", v[0], "voucherID", v[1], "VoucherName", v[2], "VoucherDesc", v[3], "Mode", v[4],
                            "ExpiryDate", format("yyyy-MM-dd", expiry(a, v)), "ExpiryStatus", expired(a, v) ? "Y" : "N",
                            "Status", a.claimed.contains(v[0]) ? "R" : "A", "VoucherPhoto", base + "img/voucher-" + v[0] + ".png",
                            "games", VOUCHER_GAMES));
                }
                return map("status", "SUCCESS", "voucher", list);
            }
            case "voucher_redeem": {
                String[] voucher = null;
                for (String[] v : VOUCHERS) {
                    if (v[0].equals(f.get("voucherID")) && v[1].equals(f.get("voucherTypeID")) && v[4].equals(f.get("mode"))) {
                        voucher = v;
                    }
                }
                if (voucher == null) {
                    throw new Reply(400, "Voucher not found");
                } else if (a.claimed.contains(voucher[0])) {
                    throw new Reply(400, "This voucher has already been claimed");
                } else if (expired(a, voucher)) {
                    throw new Reply(400, "This voucher has expired");
                } else if (!VOUCHER_GAMES.contains("SCR888".equals(f.get("game")) ? "918KISS" : f.get("game"))) {
                    throw new Reply(400, "This voucher is not for that game");
                }
                a.claimed.add(voucher[0]);
                return map("status", "SUCCESS", "message", voucher[2] + " claimed for " + f.get("game"));
            }
            case "wheel_info": {
                List<Object> wheels = new ArrayList<>();
                for (String type : new String[]{"SILVER", "GOLD"}) {
                    String t = type.toLowerCase();
                    wheels.add(map("Type", type, "TokenRequired", String.valueOf(wheelCost(type)),
                            "wheelDesc", "Spin the " + t + " wheel for up to RM " + 50 * wheelCost(type),
                            "wheelPhoto", base + "img/wheel-" + t + ".png", "ringPhoto", base + "img/wheel-ring.png",
                            "wheelMiddle", base + "img/wheel-middle.png", "wheelPointer", base + "img/wheel-pointer.png",
                            "wheelBG", base + "img/wheel-bg-" + t + ".png"));
                }
                return map("currentToken", a.tokens, "currentWinning", a.winning, "wheelList", wheels);
            }
            case "wheel_spin": {
                int cost = wheelCost(f.get("type"));
                if (cost == 0) {
                    return map("status", "FAILED", "message", "Please choose a wheel");
                } else if (a.tokens < cost) {
                    return map("status", "FAILED", "message", "Not enough tokens: this wheel needs " + cost);
                }
                a.tokens -= cost;
                int segment = RANDOM.nextInt(WHEEL_PRIZES.length);
                int prize = WHEEL_PRIZES[segment] * cost;
                win(a, prize);
                return map("status", "SUCCESS", "SpinAngle", String.valueOf(segment * 45), "TokenLeft", String.valueOf(a.tokens),
                        "CreditsWon", money(a.winning), "message", "You won RM " + prize + "!");
            }
            case "daily_spin":
            case "daily_login_request": {
                String today = format("yyyy-MM-dd", Calendar.getInstance());
                if (today.equals(a.dailyDay)) {
                    throw new Reply(400, "You have already claimed today's bonus, come back tomorrow");
                }
                a.dailyDay = today;
                boolean won = RANDOM.nextBoolean();
                int slot = RANDOM.nextInt(DAILY_PRIZES.length);
                if (won) {
                    win(a, DAILY_PRIZES[slot]);
                }
                // Eight 45 degree segments: even ones win, odd ones lose.
                return map("status", "SUCCESS", "eligible", won, "angle", String.valueOf((slot * 2 + (won ? 0 : 1)) * 45),
                        "message", won ? "Congratulations! You won a RM " + DAILY_PRIZES[slot] + " daily bonus" : "Sorry, no bonus today. Try again tomorrow!");
            }
            case "weekly_ranking": {
                List<Account> top = new ArrayList<>();
                for (Account x : ACCOUNTS.values()) {
                    if (x.week == week() && x.weekWinning > 0) {
                        top.add(x);
                    }
                }
                top.sort((x, y) -> Double.compare(y.weekWinning, x.weekWinning));
                List<Object> rows = new ArrayList<>();
                for (int i = 0; i < Math.min(10, top.size()); i++) {
                    String p = top.get(i).phone;
                    rows.add(map("RankIcon", base + "img/rank-" + (i + 1) + ".png",
                            "Player", p.length() > 6 ? p.substring(0, 3) + "****" + p.substring(p.length() - 3) : p));
                }
                return map("status", "SUCCESS", "rankingList", rows);
            }
            case "my_game_accounts": {
                List<Object> list = new ArrayList<>();
                for (String[] g : GAMES) {
                    if (g[5].equals("Y") && g[6].equals("N")) {
                        list.add(game(g, a, base));
                    }
                }
                return map("status", "SUCCESS", "value", list);
            }
            case "my_profile": {
                if (!a.password.equals(f.get("oldPassword"))) {
                    throw new Reply(400, "Your old password is incorrect");
                }
                a.password = need(f, "newPassword", "Please enter the new password");
                return map("status", "SUCCESS", "message", "Your password has been changed");
            }
        }
        throw new Reply(404, "Unknown request " + path);
    }

    private static Map<String, Object> info(Map<String, String> f, Account a, String base) {
        List<Object> games = new ArrayList<>(), banks = new ArrayList<>(), allBanks = new ArrayList<>(), types = new ArrayList<>();
        for (String[] g : GAMES) {
            games.add(game(g, a, base));
        }
        for (int i = 0; i < BANKS.length; i++) {
            String image = base + "img/bank-" + (i + 1) + ".png";
            allBanks.add(map("value", i + 1, "title", BANKS[i], "mobile_image", image));
            if (i < 3) {
                banks.add(map("value", i + 1, "title", BANKS[i] + " : Lucky Wukong Sdn Bhd : 5140" + (i + 1) + "2345678",
                        "mobile_image", image, "mobile_image_deposit", image));
            }
        }
        for (String[] t : DEPOSIT_TYPES) {
            types.add(map("value", t[0], "title", t[1], "mobile_image", base + "img/type-" + t[0] + ".png"));
        }
        Map<String, Object> info = map("games", games, "gametypes", Arrays.asList("all", "slot", "live"),
                "gametypesname", Arrays.asList("All", "Slot Games", "Live Games"),
                "contacts", Arrays.asList(map("type", "whatsapp", "value", "0187654321"), map("type", "wechat", "value", "luckywukong"),
                        map("type", "facebook", "value", base + "page/facebook")),
                "faq", map("en", map("title", "FAQ", "url", base + "page/faq-en"), "ms", map("title", "Soalan Lazim", "url", base + "page/faq-ms"),
                        "zh", map("title", "常见问题", "url", base + "page/faq-zh")),
                "marquee", "Welcome to Lucky Wukong! Daily bonus, lucky wheel and 4D results are waiting for you.",
                "maintenanceScreen", map("version", 1, "tittle", "Scheduled maintenance",
                        "description", "<p>Games are offline every <b>Monday from 2am to 4am</b>.</p>"),
                "banklist", banks, "typelist", types, "packages", packages(PACKAGES, base), "retention", packages(RETENTION, base),
                "malaysiabank", allBanks, "depositlimit", 30);
        if (a != null) {
            info.put("withdrawalAccBind", a.bindAcc == null ? "" : a.bindAcc);
            info.put("last_withdraw_account", a.lastWithdraw);
            if ("true".equals(f.get("showWithdraw")) && a.bindAcc != null) {
                info.put("BwithdawalAcc", a.bindAcc);
                info.put("BwithdawalBank", a.bindBank);
                info.put("BwithdawalName", a.bindName);
            }
        }
        return info;
    }

    // Deposit packages (regular or retention) in the shape PackageEntity and RetentionEntity read.
    private static List<Object> packages(String[][] list, String base) {
        List<Object> packages = new ArrayList<>();
        for (String[] p : list) {
            packages.add(map("packageId", p[0], "value", p[1], "description", p[2], "image", base + "img/package-" + p[0] + ".png"));
        }
        return packages;
    }

    // One game; with the account's login when signed in.
    private static Map<String, Object> game(String[] g, Account a, String base) {
        String id = g[0].toLowerCase();
        boolean special = g[6].equals("Y");
        return map("value", g[0], "title", g[1], "type", g[2], "mobile", g[5].equals("Y"), "special_page", special,
                "special_page_url", special ? base + "page/" + id : null, "imagev2", base + "img/game-" + id + ".png",
                "image", base + "img/game-" + id + ".png", "url", special ? null : base + "page/download-" + id,
                "game_package", g[3].isEmpty() ? null : g[3], "live_package", g[4].isEmpty() ? null : g[4],
                "live_url", g[4].isEmpty() ? null : base + "page/download-" + id + "-live",
                "username", a == null || special ? null : "lw" + a.phone, "password", a == null || special ? null : a.gamePasswords.get(g[0]));
    }

    private static Map<String, Object> news(String base) {
        String[][] items = {{"1", "NEWS", "IMAGE", "Lucky Wukong is open", "Slots, live games and 4D results in one app. Sign up today!"},
                {"2", "EVENTS", "VIDEO", "Lucky Draw Week", "Deposit this week to join the lucky draw. The video tells how."},
                {"3", "EVENTS", "WINNER", "Last week's big winners", "Congratulations to our winners!"},
                {"4", "SYSTEM", "IMAGE", "Scheduled maintenance", "Games are offline every Monday from 2am to 4am."}};
        List<Object> results = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 10);
        for (String[] n : items) {
            c.add(Calendar.DATE, -1);
            List<Object> winners = new ArrayList<>();
            for (int i = 1; n[2].equals("WINNER") && i <= 4; i++) {
                winners.add(map("image", base + "img/winner-" + i + ".png", "text", "012****" + (100 + i * 111) + " won RM " + i * 1000));
            }
            results.add(map("id", n[0], "type", n[1], "post", n[2], "title", n[3], "text", n[4], "insertDate", format("yyyy-MM-dd HH:mm:ss", c),
                    "image", base + "img/news-" + n[0] + ".png", "videoLink", n[2].equals("VIDEO") ? base + "media/news-" + n[0] + ".mp4" : null,
                    "winnerText", winners.isEmpty() ? null : winners));
        }
        return map("status", "SUCCESS", "results", results, "banners", Arrays.asList(
                map("title", "Lucky Draw Week", "image", base + "img/banner-1.png", "url", base + "page/lucky-draw-week"),
                map("title", "Welcome Bonus 100%", "image", base + "img/banner-2.png", "url", base + "page/welcome-bonus")));
    }

    private static Map<String, Object> result4D(Map<String, String> f) {
        Calendar c = Calendar.getInstance();
        c.setLenient(false);
        try {
            c.set(Integer.parseInt(f.get("year")), Integer.parseInt(f.get("month")) - 1, Integer.parseInt(f.get("day")));
            c.getTime();
        } catch (RuntimeException e) {
            c = null;
        }
        if (c == null || !isDrawDay(c)) {
            return map("status", "INVALIDDATE", "message", "There is no draw on " + f.get("day") + "/" + f.get("month") + "/" + f.get("year"));
        }
        // Draw number: the draws of that year up to this day.
        int number = 0;
        for (Calendar d = (Calendar) c.clone(); d.get(Calendar.YEAR) == c.get(Calendar.YEAR); d.add(Calendar.DATE, -1)) {
            int day = d.get(Calendar.DAY_OF_WEEK);
            number += day == Calendar.WEDNESDAY || day == Calendar.SATURDAY || day == Calendar.SUNDAY ? 1 : 0;
        }
        Map<String, Object> reply = map("status", "SUCCESS");
        for (String[] op : OPERATORS) {
            String date = format("d/M/yyyy", c);
            Random r = new Random((date + op[0]).hashCode()); // the same numbers each time that day is asked
            Map<String, Object> draw = map("DrawID", String.format(Locale.US, "%03d/%02d", number, c.get(Calendar.YEAR) % 100),
                    "DrawDate", date, "DrawDay", new SimpleDateFormat("EEE", Locale.US).format(c.getTime()), "Title", op[1],
                    "First", prize(r), "Second", prize(r), "Third", prize(r));
            for (int i = 1; i <= 13; i++) {
                draw.put(String.format(Locale.US, "Special%02d", i), prize(r));
            }
            for (int i = 1; i <= 10; i++) {
                draw.put(String.format(Locale.US, "Consolation%02d", i), prize(r));
            }
            reply.put(op[0], draw);
        }
        return reply;
    }

    // Wednesday, Saturday or Sunday, from 90 days back up to today.
    private static boolean isDrawDay(Calendar c) {
        Calendar today = Calendar.getInstance(), first = Calendar.getInstance();
        first.add(Calendar.DATE, -90);
        String day = format("yyyy-MM-dd", c);
        int weekday = c.get(Calendar.DAY_OF_WEEK);
        // Today always has a draw, so the tab's first load shows results on any day.
        return (weekday == Calendar.WEDNESDAY || weekday == Calendar.SATURDAY || weekday == Calendar.SUNDAY
                || day.equals(format("yyyy-MM-dd", today)))
                && day.compareTo(format("yyyy-MM-dd", today)) <= 0 && day.compareTo(format("yyyy-MM-dd", first)) >= 0;
    }

    private static String prize(Random r) {
        return String.format(Locale.US, "%04d", r.nextInt(10000));
    }

    private static int wheelCost(String type) {
        return "SILVER".equals(type) ? 1 : "GOLD".equals(type) ? 3 : 0;
    }

    private static void win(Account a, double amount) {
        if (a.week != week()) {
            a.week = week();
            a.weekWinning = 0;
        }
        a.winning += amount;
        a.weekWinning += amount;
    }

    private static int week() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR) * 100 + c.get(Calendar.WEEK_OF_YEAR);
    }

    private static Calendar expiry(Account a, String[] voucher) {
        Calendar c = (Calendar) a.created.clone();
        c.add(Calendar.DATE, Integer.parseInt(voucher[5]));
        return c;
    }

    private static boolean expired(Account a, String[] voucher) {
        return format("yyyy-MM-dd", expiry(a, voucher)).compareTo(format("yyyy-MM-dd", Calendar.getInstance())) < 0;
    }

    private static void record(Account a, String type, String game, int credit, String remark) {
        a.log.add(map("id", String.valueOf(a.log.size() + 1), "type", type, "game", game, "credit", String.valueOf(credit),
                "insertDate", format("yyyy-MM-dd HH:mm:ss", Calendar.getInstance()), "status", "P", "remark", remark));
    }

    private static String game(String value) {
        for (String[] g : GAMES) {
            if (g[0].equals(value) && g[6].equals("N")) {
                return value;
            }
        }
        throw new Reply(400, "Unknown game");
    }

    private static int amount(String credit) {
        int value;
        try {
            value = Integer.parseInt(credit == null ? "" : credit.trim());
        } catch (NumberFormatException e) {
            throw new Reply(400, "Please enter a valid amount");
        }
        if (value < 30) {
            throw new Reply(400, "The minimum amount is RM 30");
        }
        return value;
    }

    // A numbered choice from 1 to max.
    private static int choice(String value, int max, String message) {
        try {
            int i = Integer.parseInt(value);
            if (i >= 1 && i <= max) {
                return i;
            }
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new Reply(400, message);
    }

    private static String need(Map<String, String> f, String key, String message) {
        String value = f.getOrDefault(key, "").trim();
        if (value.isEmpty()) {
            throw new Reply(400, message);
        }
        return value;
    }

    private static String digits(int n) {
        StringBuilder s = new StringBuilder();
        while (s.length() < n) {
            s.append(RANDOM.nextInt(10));
        }
        return s.toString();
    }

    private static String code(int n) {
        StringBuilder s = new StringBuilder();
        while (s.length() < n) {
            s.append("abcdefghjkmnpqrstuvwxyz23456789".charAt(RANDOM.nextInt(31)));
        }
        return s.toString();
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private static String format(String pattern, Calendar c) {
        return new SimpleDateFormat(pattern, Locale.US).format(c.getTime());
    }

    private static String sha1(String text) {
        try {
            return String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(text.getBytes(UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        for (String pair : s == null ? new String[0] : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                m.put(URLDecoder.decode(pair.substring(0, i), UTF_8), URLDecoder.decode(pair.substring(i + 1), UTF_8));
            }
        }
        return m;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    // A plain square in a colour of its own for each picture name; a game's carries its title.
    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(128, 128, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(name.hashCode() & 0x7f7f7f | 0x404040));
        g.fillRect(0, 0, 128, 128);
        for (String[] game : GAMES) {
            if (name.equals("img/game-" + game[0].toLowerCase() + ".png")) {
                g.setColor(Color.WHITE);
                g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 18));
                g.drawString(game[1], (128 - g.getFontMetrics().stringWidth(game[1])) / 2, 70);
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}

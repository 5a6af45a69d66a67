// Stand-in for the app's REST server (the real one can't be had): the in-memory customers, bills
// and budgets, and the endpoints of the "Backend contract" in PROJECT.md computed over them.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.DateTimeException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * All data lives here, guarded by this object's lock. Money is BigDecimal with two decimals; bill
 * amounts are stored unsigned and signed only when listed (spending negative).
 */
final class AccountingStore {
    private static final BigDecimal ZERO = BigDecimal.ZERO.setScale(2);
    private static final int SPENDING = 1;
    private static final int INCOME = 2;
    private static final Pattern YEAR_MONTH = Pattern.compile("(\\d{4})年(\\d{1,2})月");
    private static final DateTimeFormatter YEAR_MONTH_TEXT = DateTimeFormatter.ofPattern("yyyy年MM月");

    /** The ResultVo answered for every call. */
    static final class Result {
        final int code;
        final String message;
        final Object data;

        Result(int code, String message, Object data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }
    }

    /** A refused call, answered with its error code and message. */
    private static final class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Failure(int code, String message) {
            super(message, null, false, false);
            this.code = code;
        }
    }

    private static final class Customer {
        final String id;
        final String phone;
        final Map<String, Bill> bills = new LinkedHashMap<>();
        final Map<Integer, Budget[]> budgets = new HashMap<>(); // year -> months 1..12

        Customer(String id, String phone) {
            this.id = id;
            this.phone = phone;
        }
    }

    private static final class Bill {
        final String id;
        int type;
        String item;
        String description;
        LocalDate date;
        BigDecimal amount;

        Bill(String id) {
            this.id = id;
        }

        BigDecimal signed() {
            return type == SPENDING ? amount.negate() : amount;
        }
    }

    private static final class Budget {
        final String id;
        final Customer customer;
        final int month;
        BigDecimal amount = ZERO;

        Budget(String id, Customer customer, int month) {
            this.id = id;
            this.customer = customer;
            this.month = month;
        }
    }

    private final Random random = new Random();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Customer> customers = new HashMap<>();
    private final Map<String, Customer> customersByPhone = new HashMap<>();
    private final Map<String, Bill> bills = new HashMap<>();
    private final Map<String, Budget> budgets = new HashMap<>();
    private long lastId;

    synchronized Result call(String endpoint, JsonObject in) {
        try {
            switch (endpoint) {
                case "login/sms": return sms(in);
                case "login/validate": return validate(in);
                case "login/cancel": return cancel(in);
                case "bill/show": return billShow(in);
                case "bill/info": return billInfo(in);
                case "bill/save": return billSave(in);
                case "bill/remove": return billRemove(in);
                case "budget/show": return budgetShow(in);
                case "budget/lastYear": return budgetLastYear(in);
                case "budget/save": return budgetSave(in);
                case "budget/info": return budgetInfo(in);
                case "count/show": return countShow(in);
                default: return new Result(404, "接口不存在：" + endpoint, null);
            }
        } catch (Failure f) {
            return new Result(f.code, f.getMessage(), null);
        }
    }

    synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    synchronized void putBudget(String customerId, int year, int month, BigDecimal amount) {
        Customer c = customers.get(customerId);
        if (c == null || month < 1 || month > 12) {
            throw new IllegalArgumentException("No customer " + customerId + " or no month " + month);
        }
        yearBudget(c, year)[month - 1].amount = amount.setScale(2, RoundingMode.HALF_UP);
    }

    // login

    private Result sms(JsonObject in) {
        String phone = phone(in);
        String code = String.valueOf(1000 + random.nextInt(9000));
        smsCodes.put(phone, code);
        // No SMS goes out in this stub: the code is only printed here and kept for smsCode, while
        // the real server sends it to the phone.
        System.out.println("SMS code for " + phone + ": " + code);
        return new Result(1016, "验证码已发送", null);
    }

    private Result validate(JsonObject in) {
        String phone = phone(in);
        String code = text(in, "code");
        if (code == null || !code.trim().equals(smsCodes.get(phone))) {
            throw new Failure(2002, "验证码错误");
        }
        smsCodes.remove(phone);
        Customer c = customersByPhone.computeIfAbsent(phone, p -> new Customer(nextId(), p));
        customers.put(c.id, c);
        return new Result(1007, "登录成功", map("customerLoginBo", map("id", c.id, "phone", c.phone)));
    }

    private Result cancel(JsonObject in) {
        Customer c = customer(in);
        customers.remove(c.id);
        customersByPhone.remove(c.phone);
        bills.keySet().removeAll(c.bills.keySet());
        budgets.values().removeIf(b -> b.customer == c);
        return new Result(1020, "注销成功", null);
    }

    // bills

    private Result billShow(JsonObject in) {
        Customer c = customer(in);
        YearMonth month = yearMonth(text(in, "yearMonth"));
        List<Bill> monthBills = select(c.bills.values(), b -> YearMonth.from(b.date).equals(month));
        Map<LocalDate, List<Bill>> days = new TreeMap<>(Comparator.reverseOrder());
        monthBills.forEach(b -> days.computeIfAbsent(b.date, d -> new ArrayList<>()).add(b));
        List<Object> rows = new ArrayList<>();
        days.forEach((day, dayBills) -> {
            BigDecimal net = dayBills.stream().map(Bill::signed).reduce(ZERO, BigDecimal::add);
            rows.add(map("count", 1, "date", day.toString(), "amount", net.toPlainString()));
            dayBills.forEach(b -> rows.add(billRow(b, b.signed())));
        });
        Map<String, Object> data = map("yearMonth", month.format(YEAR_MONTH_TEXT),
                "payTotalAmount", sum(monthBills, b -> b.type == SPENDING),
                "incomeTotalAmount", sum(monthBills, b -> b.type == INCOME),
                "accountingBillBoList", rows);
        return rows.isEmpty() ? new Result(1003, "本月暂无账单", data) : new Result(1001, "查询成功", data);
    }

    private Result billInfo(JsonObject in) {
        Bill b = bills.get(trimmed(text(in, "id")));
        if (b == null) {
            throw new Failure(2005, "账单不存在");
        }
        return new Result(1001, "查询成功", map("accountingBillBo", map("id", b.id, "date", b.date.toString(),
                "typeText", b.type == SPENDING ? "支出" : "收入", "item", b.item,
                "amount", b.amount.toPlainString(), "description", b.description)));
    }

    private Result billSave(JsonObject in) {
        Customer c = customer(in);
        Integer type = integer(in, "accountingTypeId", 2009, "账单类型不正确");
        if (type == null || (type != SPENDING && type != INCOME)) {
            throw new Failure(2009, "账单类型不正确");
        }
        LocalDate date;
        try {
            date = LocalDate.parse(trimmed(text(in, "date")));
        } catch (DateTimeException | NullPointerException e) {
            throw new Failure(2007, "日期格式不正确");
        }
        BigDecimal amount = amount(text(in, "amount")).abs();
        String id = trimmed(text(in, "id"));
        boolean create = id == null || id.isEmpty();
        Bill b = create ? new Bill(nextId()) : c.bills.get(id);
        if (b == null) {
            throw new Failure(2005, "账单不存在");
        }
        b.type = type;
        b.item = orEmpty(text(in, "item"));
        b.description = orEmpty(text(in, "description"));
        b.date = date;
        b.amount = amount;
        if (!create) {
            return new Result(1005, "修改成功", null);
        }
        c.bills.put(b.id, b);
        bills.put(b.id, b);
        return new Result(1004, "新增成功", null);
    }

    private Result billRemove(JsonObject in) {
        Customer c = customer(in);
        Bill b = c.bills.remove(trimmed(text(in, "id")));
        if (b == null) {
            throw new Failure(2005, "账单不存在");
        }
        bills.remove(b.id);
        return new Result(1006, "删除成功", null);
    }

    // budgets

    private Result budgetShow(JsonObject in) {
        Customer c = customer(in);
        int year = LocalDate.now().getYear();
        Budget[] months = c.budgets.get(year);
        if (months == null) {
            throw new Failure(2004, "今年尚未设置预算");
        }
        Integer month = integer(in, "month", 2010, "月份格式不正确");
        if (month != null && (month < 0 || month > 12)) {
            throw new Failure(2010, "月份格式不正确");
        }
        List<Object> rows = new ArrayList<>();
        for (Budget b : months) {
            if (month == null || month == 0 || month == b.month) {
                YearMonth ym = YearMonth.of(year, b.month);
                BigDecimal spent = sum(c.bills.values(), x -> x.type == SPENDING && YearMonth.from(x.date).equals(ym));
                rows.add(map("count", 1, "name", b.month + "月"));
                rows.add(map("count", 0, "id", b.id, "month", String.valueOf(b.month), "name", "预算",
                        "amount", b.amount));
                rows.add(map("count", 2, "name", "支出", "amount", spent));
                rows.add(map("count", 2, "name", "剩余预算", "amount", b.amount.subtract(spent)));
            }
        }
        return new Result(1001, "查询成功", map("accountingBudgetBoList", rows));
    }

    private Result budgetLastYear(JsonObject in) {
        Customer c = customer(in);
        return new Result(1001, "查询成功", map("lastYear", c.budgets.containsKey(LocalDate.now().getYear() - 1)));
    }

    private Result budgetSave(JsonObject in) {
        Customer c = customer(in);
        String id = trimmed(text(in, "id"));
        if (id != null && !id.isEmpty()) {
            Budget b = budgets.get(id);
            if (b == null || b.customer != c) {
                throw new Failure(2006, "预算不存在");
            }
            b.amount = amount(text(in, "amount"));
            return new Result(1005, "修改成功", null);
        }
        int year = LocalDate.now().getYear();
        Budget[] last = null;
        BigDecimal amount;
        if ("1".equals(trimmed(text(in, "isSyn")))) {
            last = c.budgets.get(year - 1);
            try {
                amount = amount(text(in, "amount"));
            } catch (Failure f) {
                amount = ZERO;
            }
        } else {
            amount = amount(text(in, "amount"));
        }
        Budget[] months = yearBudget(c, year);
        for (int i = 0; i < 12; i++) {
            months[i].amount = last != null ? last[i].amount : amount;
        }
        return new Result(1004, "设置成功", null);
    }

    private Result budgetInfo(JsonObject in) {
        Budget b = budgets.get(trimmed(text(in, "id")));
        if (b == null) {
            throw new Failure(2006, "预算不存在");
        }
        return new Result(1001, "查询成功",
                map("accountingBudgetBo", map("id", b.id, "month", String.valueOf(b.month), "amount", b.amount)));
    }

    /** The customer's twelve month budgets of the year, made (at 0) when missing. */
    private Budget[] yearBudget(Customer c, int year) {
        return c.budgets.computeIfAbsent(year, y -> {
            Budget[] months = new Budget[12];
            for (int i = 0; i < 12; i++) {
                months[i] = new Budget(nextId(), c, i + 1);
                budgets.put(months[i].id, months[i]);
            }
            return months;
        });
    }

    // counts

    private Result countShow(JsonObject in) {
        Customer c = customer(in);
        Integer type = integer(in, "expensesType", 2011, "统计参数不正确");
        Integer kind = integer(in, "countType", 2011, "统计参数不正确");
        if (type == null || type < 1 || type > 2 || kind == null || kind < 1 || kind > 3) {
            throw new Failure(2011, "统计参数不正确");
        }
        List<Bill> all = select(c.bills.values(), b -> b.type == type);
        // The tabs, keyed by the first day of their period: weeks and months of this year, all years.
        int thisYear = LocalDate.now().getYear();
        TreeMap<LocalDate, Map<String, Object>> tabs = new TreeMap<>();
        for (Bill b : all) {
            if (kind == 3) {
                tabs.putIfAbsent(b.date.withDayOfYear(1), map("year", b.date.getYear()));
            } else if (b.date.getYear() == thisYear && kind == 2) {
                tabs.putIfAbsent(b.date.withDayOfMonth(1), map("year", thisYear, "month", b.date.getMonthValue()));
            } else if (b.date.getYear() == thisYear) {
                tabs.putIfAbsent(b.date.with(DayOfWeek.MONDAY),
                        map("year", thisYear, "week", b.date.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)));
            }
        }
        String filter = kind == 1 ? "week" : kind == 2 ? "month" : "year";
        Integer chosen = integer(in, filter, 2011, "统计参数不正确");
        // No bills of that type, or none in a period of this kind: CountActivity needs a tab for 1001.
        if (tabs.isEmpty()) {
            return new Result(1002, "暂无数据", null);
        }
        LocalDate start = chosen == null ? tabs.lastKey() : periodStart(kind, chosen, tabs, thisYear);
        LocalDate end = kind == 1 ? start.plusWeeks(1) : kind == 2 ? start.plusMonths(1) : start.plusYears(1);
        List<Bill> period = select(all, b -> !b.date.isBefore(start) && b.date.isBefore(end));
        List<Object> points = new ArrayList<>();
        for (LocalDate d = start; d.isBefore(end); d = kind == 3 ? d.plusMonths(1) : d.plusDays(1)) {
            LocalDate from = d;
            LocalDate to = kind == 3 ? d.plusMonths(1) : d.plusDays(1);
            points.add(map("year", d.getYear(), "month", d.getMonthValue(), "day", d.getDayOfMonth(),
                    "totalAmount", sum(period, b -> !b.date.isBefore(from) && b.date.isBefore(to))));
        }
        List<Object> top = period.stream()
                .sorted(Comparator.comparing((Bill b) -> b.amount).thenComparing(b -> b.date).reversed())
                .limit(10)
                .map(b -> billRow(b, b.amount))
                .collect(Collectors.toList());
        return new Result(1001, "查询成功", map("accountingCountBoTabList", new ArrayList<>(tabs.values()),
                "accountingCountBoList", points, "accountingBillBoList", top, "total", sum(period, b -> true)));
    }

    /** The first day of the week, month (both of this year) or year the filter names. */
    private static LocalDate periodStart(int kind, int chosen, TreeMap<LocalDate, Map<String, Object>> tabs,
            int thisYear) {
        try {
            if (kind == 3) {
                return LocalDate.of(chosen, 1, 1);
            }
            if (kind == 2) {
                return LocalDate.of(thisYear, chosen, 1);
            }
            for (Map.Entry<LocalDate, Map<String, Object>> tab : tabs.entrySet()) {
                if (tab.getValue().get("week").equals(chosen)) {
                    return tab.getKey();
                }
            }
            return LocalDate.of(thisYear, 1, 4).with(IsoFields.WEEK_OF_WEEK_BASED_YEAR, chosen).with(DayOfWeek.MONDAY);
        } catch (DateTimeException e) {
            throw new Failure(2011, "统计参数不正确");
        }
    }

    // helpers

    private String nextId() {
        return String.valueOf(++lastId);
    }

    private Customer customer(JsonObject in) {
        String id = trimmed(text(in, "customerId"));
        Customer c = id == null ? null : customers.get(id);
        if (c == null) {
            throw new Failure(2001, "用户不存在，请重新登录");
        }
        return c;
    }

    private static String phone(JsonObject in) {
        String phone = trimmed(text(in, "phone"));
        if (phone == null || phone.isEmpty()) {
            throw new Failure(2008, "手机号不能为空");
        }
        return phone;
    }

    /** "" or null means this month; else "yyyy年M月" with one or two month digits. */
    private static YearMonth yearMonth(String text) {
        if (text == null || text.isBlank()) {
            return YearMonth.now();
        }
        Matcher m = YEAR_MONTH.matcher(text.trim());
        try {
            if (m.matches()) {
                return YearMonth.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)));
            }
        } catch (DateTimeException ignored) {
            // falls through to the failure
        }
        throw new Failure(2010, "年月格式不正确");
    }

    /** A money amount with two decimals; anything that is not a number fails with 2003. */
    private static BigDecimal amount(String text) {
        try {
            return new BigDecimal(text.trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException | NullPointerException e) {
            throw new Failure(2003, "金额格式不正确");
        }
    }

    /** The field as an int; null when absent or ""; anything else fails with the given code. */
    private static Integer integer(JsonObject in, String name, int code, String message) {
        String text = trimmed(text(in, name));
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return Integer.valueOf(text);
        } catch (NumberFormatException e) {
            throw new Failure(code, message);
        }
    }

    private static String text(JsonObject in, String name) {
        JsonElement e = in.get(name);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String trimmed(String text) {
        return text == null ? null : text.trim();
    }

    private static String orEmpty(String text) {
        return text == null ? "" : text;
    }

    private static List<Bill> select(Collection<Bill> bills, Predicate<Bill> keep) {
        return bills.stream().filter(keep).collect(Collectors.toList());
    }

    private static BigDecimal sum(Collection<Bill> bills, Predicate<Bill> keep) {
        return bills.stream().filter(keep).map(b -> b.amount).reduce(ZERO, BigDecimal::add);
    }

    private static Map<String, Object> billRow(Bill b, BigDecimal amount) {
        return map("count", 0, "id", b.id, "date", b.date.toString(), "item", b.item,
                "description", b.description, "amount", amount.toPlainString());
    }

    /** An ordered JSON object from name/value pairs. */
    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }
}

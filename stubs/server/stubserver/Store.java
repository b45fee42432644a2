package stubserver;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.JsonNode;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;

/**
 * Replacement back end standing in for the app's server, which cannot be had: the in-memory data
 * and the rules of every service route. Public fields carry the JSON keys the app reads.
 */
public class Store {

    /** The sort rules the token reply offers; plan lists know them. */
    static final String FEE_FIRST = "费用最低", RATE_FIRST = "评分最高";

    /** A refusal, answered with messageId ERROR and this text. */
    static class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    /** A missing or unknown EvrotecToken: HTTP 401. */
    static class Unauthorized extends RuntimeException {
    }

    /** No such route: HTTP 404. */
    static class NotFound extends RuntimeException {
    }

    public static class Area {
        public String area_code, area_name, app_service;
        @JsonIgnore public String parent;
    }

    public static class School {
        public int school_id;
        public String schoolName, schoolAddr, tel, imgUrl, carClassName, schoolAreaCode, schoolAreaName;
        public float highRate;
        public int price, carNum, followNum, courseNum, placeNum, imgShowNum;
        @JsonIgnore public String hint;
        @JsonIgnore public Map<String, String> content = new HashMap<>();
        @JsonIgnore public List<Map<String, Object>> courses = new ArrayList<>(), places = new ArrayList<>(),
                imgs = new ArrayList<>();
    }

    public static class Coach {
        public int coachId;
        public String coachName, phone, pic, areaCode;
        public int assess_cnt;
        public String attiude = "0.0", teaching_quality = "0.0", teaching_stardards = "0.0";
        @JsonIgnore public School school;
        @JsonIgnore public String plate, vehicle, subject;
        @JsonIgnore public float hrate;
    }

    public static class Student {
        public int student_id;
        public String name, nickname, phone, sfz_no, sex, pic, vehicle_type, train_subject, class_name,
                schoolName, school_id, area_code;
        public long entry_date;
        @JsonIgnore public String password, ayid;
        @JsonIgnore public double money;
    }

    static class Plan {
        int id, standardFee, actualFee, count = 4, taken;
        LocalDate date;
        LocalTime start, end;
        Coach coach;
        String classId, className;
    }

    public static class Reservation {
        public int id, release_id, minutes, school_id, standard_fee, actual_fee, verify_code;
        public String ayid, start_time, end_time, coachId, coachName, school_name, subject, vehicle_type,
                class_id, class_name, license_plate_number, res_status, tc_status;
        public long plan_date;
        @JsonIgnore public Student student;
        @JsonIgnore public Plan plan;
        @JsonIgnore public Map<String, Object> rating;
    }

    public static class Comment {
        public String studentName, createTime, evaluate, commentary;
        public double totalScore;
        @JsonIgnore public int schoolId, reservationId;
        @JsonIgnore public long time;
    }

    public static class Notice {
        public String kind, title, imgUrl, create_date, area_name, url;
        @JsonIgnore public String id, area, body;
        @JsonIgnore public long time;
    }

    public static class Feedback {
        public int id;
        public String title, note;
        public long feedback_time;
        @JsonIgnore public Student student;
    }

    public static class Setting {
        public int advance_days = 7, max_order_nums_day = 2, cancel_hour = 24;
        public String order_beg_time = "00:00", order_end_time = "23:59";
    }

    static class Sms {
        String phone, code;
        long verNo, expires;
        boolean used;
    }

    static class Session {
        JsonNode device;
        Student student;
    }

    final String base;
    final Setting setting = new Setting();
    final Map<String, Area> areas = new LinkedHashMap<>();
    final Map<Integer, School> schools = new LinkedHashMap<>();
    final Map<Integer, Coach> coaches = new LinkedHashMap<>();
    final Map<Integer, Plan> plans = new LinkedHashMap<>();
    final Map<Integer, Student> students = new LinkedHashMap<>();
    final Map<Integer, Reservation> reservations = new LinkedHashMap<>();
    final Map<Integer, Feedback> feedbacks = new LinkedHashMap<>();
    final List<Comment> comments = new ArrayList<>();
    final List<Notice> notices = new ArrayList<>();
    final List<Map<String, Object>> applications = new ArrayList<>();
    final List<Sms> codes = new ArrayList<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Random random = new Random();
    long verNo = 1000;
    int orderNo;

    Store(String base) {
        this.base = base;
        Seed.fill(this);
    }

    String img(String name) {
        return base + "/img/" + name + ".png";
    }

    /** Top-level cities, or the children of parent. */
    synchronized List<Area> areas(String parent) {
        List<Area> list = new ArrayList<>();
        for (Area a : areas.values()) {
            if (Objects.equals(a.parent, parent)) {
                list.add(a);
            }
        }
        return list;
    }

    synchronized String smsCode(String phone) {
        String code = null;
        for (Sms s : codes) {
            if (Objects.equals(s.phone, phone)) {
                code = s.code;
            }
        }
        return code;
    }

    synchronized String noticePage(String id) {
        for (Notice n : notices) {
            if (n.id.equals(id)) {
                return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + n.title
                        + "</title></head><body><h3>" + n.title + "</h3><p>" + n.create_date + " " + n.area_name
                        + "</p><p>" + n.body + "</p></body></html>";
            }
        }
        return null;
    }

    /** Runs one service route; route is the normalised path after /service/. */
    synchronized Object call(boolean post, String route, JsonNode in, String token) {
        if (post && route.equals("token")) {
            Session session = new Session();
            session.device = in;
            String t = UUID.randomUUID().toString().replace("-", "");
            sessions.put(t, session);
            return map("token", t, "sortRules", Arrays.asList(map("sort_code", FEE_FIRST), map("sort_code", RATE_FIRST)));
        }
        Session s = token == null ? null : sessions.get(token);
        if (s == null) {
            throw new Unauthorized();
        }
        String[] a;
        if (post) {
            switch (route) {
                case "login": return login(s, in);
                case "user/sms": return sendSms(in);
                case "user/smsvalidate": return live(in) == null ? badCode() : ok();
                case "user/validate": return validate(in);
                case "user/query": return query(in);
                case "user/register": return register(in);
                case "user/setpass": return setPass(in);
                case "user/changepass": return changePass(s, in);
                case "user/modify": return modify(s, in);
                case "user/feedback": return addFeedback(s, in);
                case "user/order/entry": return orderEntry(in);
                case "plan/list":
                case "coach/plan/list": return planList(s, in);
                case "order": return order(s, in);
                case "checkOrderCancel": return cancel(s, in, false);
                case "ordercancel": return cancel(s, in, true);
                case "rating": return rate(s, in);
                case "school/list": return schoolList(in);
                case "notice/list": return noticeList(in);
                default: throw new NotFound();
            }
        } else if ((a = match(route, "user/feedback/list/*")) != null) {
            Student st = owner(s, a[0]);
            List<Feedback> list = new ArrayList<>();
            for (Feedback f : feedbacks.values()) {
                if (f.student == st) {
                    list.add(f);
                }
            }
            return list;
        } else if ((a = match(route, "user/feedback/delete/*")) != null) {
            Feedback f = feedbacks.get(id(a[0]));
            if (f == null) {
                return fail("该反馈不存在");
            }
            owner(s, "" + f.student.student_id);
            feedbacks.remove(f.id);
            return ok();
        } else if ((a = match(route, "user/*")) != null) {
            return accounts(owner(s, a[0]));
        } else if ((a = match(route, "reservations/*")) != null) {
            Student st = owner(s, a[0]);
            List<Reservation> list = new ArrayList<>();
            for (Reservation r : reservations.values()) {
                if (r.student == st) {
                    list.add(r);
                }
            }
            list.sort(Comparator.comparing((Reservation r) -> startOf(r.plan)).reversed());
            return list;
        } else if ((a = match(route, "order/hint/*")) != null) {
            return school(a[0]).hint;
        } else if (route.equals("getorderno")) {
            String no = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
            return map("result", true, "errorMessage", no + String.format(Locale.ROOT, "%04d", ++orderNo));
        } else if ((a = match(route, "coach/*")) != null) {
            Coach c = coaches.get(id(a[0]));
            if (c == null) {
                throw new Refused("教练不存在");
            }
            return c;
        } else if ((a = match(route, "rating/*")) != null) {
            return reservation(s, id(a[0])).rating;
        } else if ((a = match(route, "coachlist/*")) != null) {
            Student st = owner(s, a[0]);
            List<Coach> list = new ArrayList<>();
            for (Coach c : coaches.values()) {
                if (st.school_id.equals("" + c.school.school_id)) {
                    list.add(c);
                }
            }
            return list;
        } else if ((a = match(route, "school/*")) != null) {
            return school(a[0]);
        } else if ((a = match(route, "school/content/*/*")) != null) {
            String text = school(a[0]).content.get(a[1]);
            return map("content", text == null ? "" : text);
        } else if ((a = match(route, "school/course/list/*")) != null) {
            return school(a[0]).courses;
        } else if ((a = match(route, "school/place/list/*")) != null) {
            return school(a[0]).places;
        } else if ((a = match(route, "school/img/list/*/*")) != null) {
            School sc = school(a[0]);
            return "02".equals(a[1]) ? sc.imgs : new ArrayList<Object>();
        } else if ((a = match(route, "school/commentary/*")) != null) {
            School sc = school(a[0]);
            int[] n = new int[4];
            for (Comment c : comments) {
                if (c.schoolId == sc.school_id) {
                    n[0]++;
                    n[grade(c.evaluate)]++;
                }
            }
            return map("school_id", sc.school_id, "commentNum", n[0], "goodNum", n[1], "mediumNum", n[2],
                    "badNum", n[3]);
        } else if ((a = match(route, "school/commentary/list/*/*/*/*")) != null) {
            School sc = school(a[0]);
            int evaluate = id(a[1]);
            List<Comment> list = new ArrayList<>();
            for (Comment c : comments) {
                if (c.schoolId == sc.school_id && (evaluate == 0 || grade(c.evaluate) == evaluate)) {
                    list.add(c);
                }
            }
            list.sort(Comparator.comparingLong((Comment c) -> c.time).reversed());
            return page(list, id(a[3]), id(a[2]));
        }
        throw new NotFound();
    }

    // ---- accounts ----

    private Object login(Session s, JsonNode in) {
        String userid = str(in, "userid");
        for (Student st : students.values()) {
            if (st.password != null && userid != null && (userid.equals(st.phone) || userid.equals(st.sfz_no))) {
                if (!st.password.equals(str(in, "password"))) {
                    break;
                }
                s.student = st;
                return map("result", true, "errorMessage", null, "flag", 0, "student_info", st, "setting", setting);
            }
        }
        return fail("用户名或密码错误");
    }

    private Object sendSms(JsonNode in) {
        String phone = str(in, "phone");
        int type = num(in, "type");
        if (type == 1 && !registered(phone)) {
            return map("result", false, "errorMessage", "该手机号未注册", "phone", phone);
        }
        if (type == 2 && registered(phone)) {
            return map("result", false, "errorMessage", "该手机号已注册", "phone", phone);
        }
        Sms sms = new Sms();
        sms.phone = phone;
        sms.verNo = ++verNo;
        sms.code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        sms.expires = System.currentTimeMillis() + 10 * 60 * 1000L;
        codes.add(sms);
        System.out.println("短信验证码 " + phone + ": " + sms.code);
        return map("result", true, "errorMessage", null, "phone", phone, "ver_no", sms.verNo);
    }

    /** The unused, unexpired code the message names, or null. */
    private Sms live(JsonNode in) {
        long no = in.path("ver_no").asLong(0);
        for (Sms c : codes) {
            if (c.verNo == no && Objects.equals(c.phone, str(in, "phone")) && c.code.equals(str(in, "verification"))
                    && !c.used && c.expires > System.currentTimeMillis()) {
                return c;
            }
        }
        return null;
    }

    private Object validate(JsonNode in) {
        if (live(in) == null) {
            return badCode();
        }
        return registered(str(in, "phone")) ? fail("该手机号已注册") : ok();
    }

    private Object query(JsonNode in) {
        if (live(in) == null) {
            throw new Refused("验证码错误或已过期");
        }
        Student st = byPhone(str(in, "phone"));
        return st != null && st.password == null ? st : null;
    }

    private Object register(JsonNode in) {
        Sms code = live(in);
        if (code == null) {
            return badCode();
        }
        String phone = str(in, "phone");
        Student st = byPhone(phone);
        if (st != null && st.password != null) {
            return fail("该手机号已注册");
        }
        if (st == null) {
            String name = str(in, "name");
            String idcard = str(in, "idcard");
            if (empty(name) || empty(idcard)) {
                return fail("请输入身份证号码和用户名");
            }
            for (Student other : students.values()) {
                if (idcard.equalsIgnoreCase(other.sfz_no)) {
                    return fail("该身份证号已注册");
                }
            }
            st = new Student();
            st.student_id = Collections.max(students.keySet()) + 1;
            st.name = name;
            st.phone = phone;
            st.sfz_no = idcard;
            st.sex = idcard.length() == 18 && (idcard.charAt(16) - '0') % 2 == 0 ? "F" : "M";
            st.pic = img("student" + st.student_id);
            st.school_id = "0";
            st.area_code = "500000";
            st.entry_date = System.currentTimeMillis();
            students.put(st.student_id, st);
        }
        st.password = str(in, "passwd");
        code.used = true;
        return ok();
    }

    private Object setPass(JsonNode in) {
        Sms code = live(in);
        if (code == null) {
            return badCode();
        }
        Student st = byPhone(str(in, "phone"));
        if (st == null) {
            return fail("该手机号未注册");
        }
        st.password = str(in, "passwd");
        code.used = true;
        return ok();
    }

    private Object changePass(Session s, JsonNode in) {
        Student st = owner(s, str(in, "student_id"));
        if (!Objects.equals(st.password, str(in, "old_pass"))) {
            return fail("原密码错误");
        }
        st.password = str(in, "new_pass");
        return ok();
    }

    private Object modify(Session s, JsonNode in) {
        owner(s, str(in, "student_id")).nickname = str(in, "nickname");
        return ok();
    }

    private Object addFeedback(Session s, JsonNode in) {
        Student st = owner(s, str(in, "student_id"));
        if (empty(str(in, "title")) || empty(str(in, "note"))) {
            return fail("请输入标题和内容");
        }
        addFeedback(st, str(in, "title"), str(in, "note"), System.currentTimeMillis());
        return ok();
    }

    void addFeedback(Student st, String title, String note, long time) {
        Feedback f = new Feedback();
        f.id = feedbacks.isEmpty() ? 1 : Collections.max(feedbacks.keySet()) + 1;
        f.student = st;
        f.title = title;
        f.note = note;
        f.feedback_time = time;
        feedbacks.put(f.id, f);
    }

    private Object accounts(Student st) {
        List<Object> list = new ArrayList<>();
        if ("0".equals(st.school_id)) {
            return list;
        }
        double used = 0;
        double[] minutes = new double[5];
        for (Reservation r : reservations.values()) {
            if (r.student == st && "00".equals(r.res_status) && endOf(r.plan) < System.currentTimeMillis()) {
                used += r.actual_fee;
                minutes[r.subject.charAt(2) - '0'] += r.minutes;
            }
        }
        double all = minutes[1] + minutes[2] + minutes[3] + minutes[4];
        list.add(map("student_id", st.student_id, "student_name", st.name, "school_id", st.school_id,
                "school_name", st.schoolName, "pic", st.pic, "ayid", st.ayid, "total_money", st.money,
                "use_money", used, "available_money", st.money - used, "all_money", st.money, "all_use_money", used,
                "subject1_minutes", minutes[1], "subject2_minutes", minutes[2], "subject3_minutes", minutes[3],
                "subject4_minutes", minutes[4], "total_minutes", all, "use_minutes", all,
                "create_date", st.entry_date));
        return list;
    }

    private Object orderEntry(JsonNode in) {
        School sc = schools.get(num(in, "school_id"));
        if (sc == null) {
            return fail("驾校不存在");
        }
        if (empty(str(in, "phone")) || empty(str(in, "studentName"))) {
            return fail("请输入姓名和手机号码");
        }
        applications.add(map("school_id", sc.school_id, "phone", str(in, "phone"),
                "studentName", str(in, "studentName"), "remark", str(in, "remark")));
        sc.followNum++;
        return ok();
    }

    // ---- plans and bookings ----

    private Object planList(Session s, JsonNode in) {
        String date = str(in, "date");
        String area = str(in, "area_code");
        String km = str(in, "km");
        String carType = str(in, "car_type");
        String coach = str(in, "coach");
        String pzh = str(in, "car_pzh");
        int from = num(in, "start_hour");
        int to = num(in, "end_hour") == 0 ? 24 : num(in, "end_hour");
        Student st = s.student != null && s.student.student_id == num(in, "student_id") ? s.student : null;
        List<Plan> hits = new ArrayList<>();
        for (Plan p : plans.values()) {
            Coach c = p.coach;
            if ((!empty(date) && !p.date.toString().equals(date))
                    || (!empty(area) && !inArea(c.school.schoolAreaCode, area))
                    || p.start.getHour() < from || p.start.getHour() >= to
                    || (!empty(km) && !km.equals(c.subject))
                    || (!empty(carType) && !carType.equals(c.vehicle))
                    || (!empty(coach) && !coachMatches(c, coach))
                    || (!empty(pzh) && !c.plate.contains(pzh))) {
                continue;
            }
            hits.add(p);
        }
        Comparator<Plan> order = Comparator.comparing((Plan p) -> p.date).thenComparing(p -> p.start)
                .thenComparingInt(p -> p.coach.school.school_id).thenComparingInt(p -> p.coach.coachId);
        if (FEE_FIRST.equals(str(in, "sort"))) {
            order = Comparator.comparingInt((Plan p) -> p.actualFee).thenComparing(order);
        } else if (RATE_FIRST.equals(str(in, "sort"))) {
            order = Comparator.comparingDouble((Plan p) -> -p.coach.hrate).thenComparing(order);
        }
        hits.sort(order);
        List<Object> list = new ArrayList<>();
        for (Plan p : page(hits, num(in, "page_no"), num(in, "page_size"))) {
            Coach c = p.coach;
            boolean holds = st != null && held(st, p) != null;
            list.add(map("plan_id", p.id, "plan_date", p.date.toString(), "start_time", hm(p.start),
                    "end_time", hm(p.end), "minutes", minutes(p), "school_id", "" + c.school.school_id,
                    "school_Name", c.school.schoolName, "school_hrate", c.school.highRate / 4,
                    "coach_Id", "" + c.coachId, "coach_Name", c.coachName, "coach_pic", c.pic,
                    "coach_hrate", c.hrate, "subject_name", subjectName(c.subject), "vehicle_type", c.vehicle,
                    "class_id", p.classId, "class_name", p.className, "license_plate_number", c.plate,
                    "standard_fee", p.standardFee, "actual_fee", p.actualFee, "count", p.count,
                    "reservation_count", p.count - p.taken, "res_status", holds ? "00" : "10",
                    "is_order", holds ? 1 : 0));
        }
        return list;
    }

    private boolean coachMatches(Coach c, String filter) {
        for (String part : filter.split(",")) {
            if (part.trim().equals("" + c.coachId) || c.coachName.contains(part.trim())) {
                return true;
            }
        }
        return false;
    }

    private Object order(Session s, JsonNode in) {
        Student st = owner(s, str(in, "student_id"));
        Plan p = plans.get(num(in, "plan_id"));
        if (p == null) {
            return fail("该培训计划不存在");
        }
        if (!st.school_id.equals("" + p.coach.school.school_id)) {
            return fail("暂未开通跨驾校预约");
        }
        if (startOf(p) <= System.currentTimeMillis()) {
            return fail("该预约已过期");
        }
        if (p.date.isAfter(LocalDate.now().plusDays(setting.advance_days - 1))) {
            return fail("超出可预约天数");
        }
        if (held(st, p) != null) {
            return fail("您已预约此培训");
        }
        if (p.taken >= p.count) {
            return fail("该预约已满");
        }
        int sameDay = 0;
        for (Reservation r : reservations.values()) {
            if (r.student == st && "00".equals(r.res_status) && r.plan.date.equals(p.date)) {
                sameDay++;
            }
        }
        if (sameDay >= setting.max_order_nums_day) {
            return fail("当天预约次数已满");
        }
        String now = hm(LocalTime.now());
        if (now.compareTo(setting.order_beg_time) < 0 || now.compareTo(setting.order_end_time) > 0) {
            return fail("不在预约时段");
        }
        book(st, p);
        return ok();
    }

    Reservation book(Student st, Plan p) {
        Coach c = p.coach;
        Reservation r = new Reservation();
        r.id = reservations.isEmpty() ? 1 : Collections.max(reservations.keySet()) + 1;
        r.ayid = st.ayid;
        r.release_id = p.id;
        r.plan_date = millis(p.date, LocalTime.NOON);
        r.start_time = hm(p.start);
        r.end_time = hm(p.end);
        r.minutes = minutes(p);
        r.coachId = "" + c.coachId;
        r.coachName = c.coachName;
        r.school_id = c.school.school_id;
        r.school_name = c.school.schoolName;
        r.subject = c.subject;
        r.vehicle_type = c.vehicle;
        r.class_id = p.classId;
        r.class_name = p.className;
        r.license_plate_number = c.plate;
        r.standard_fee = p.standardFee;
        r.actual_fee = p.actualFee;
        r.verify_code = 100000 + random.nextInt(900000);
        r.res_status = "00";
        r.tc_status = "00";
        r.student = st;
        r.plan = p;
        p.taken++;
        reservations.put(r.id, r);
        return r;
    }

    private Object cancel(Session s, JsonNode in, boolean really) {
        Reservation r = reservation(s, num(in, "order_id"));
        String reason = cancelRefusal(r);
        if (reason != null || !really) {
            return map("result", reason == null, "errorMessage", reason);
        }
        cancel(r);
        return ok();
    }

    void cancel(Reservation r) {
        r.res_status = "10";
        r.plan.taken--;
    }

    private String cancelRefusal(Reservation r) {
        if ("10".equals(r.res_status)) {
            return "该预约已取消";
        }
        if ("20".equals(r.tc_status)) {
            return "已签到，不能取消";
        }
        if ("30".equals(r.tc_status)) {
            return "已签退，不能取消";
        }
        if ("10".equals(r.tc_status)) {
            return "已评价，不能取消";
        }
        long left = startOf(r.plan) - System.currentTimeMillis();
        if (left <= 0) {
            return "培训已开始，不能取消";
        }
        if (left < setting.cancel_hour * 3600 * 1000L) {
            return "距开始不足" + setting.cancel_hour + "小时，不能取消";
        }
        return null;
    }

    // ---- ratings ----

    private Object rate(Session s, JsonNode in) {
        Reservation r = reservation(s, num(in, "reservation_id"));
        if ("10".equals(r.res_status)) {
            return fail("该预约已取消");
        }
        if (!"10".equals(r.tc_status) && endOf(r.plan) > System.currentTimeMillis()) {
            return fail("培训结束后才能评价");
        }
        rate(r, (float) in.path("attiude").asDouble(), (float) in.path("teaching_stardards").asDouble(),
                (float) in.path("teaching_quality").asDouble(), str(in, "satisfaction"), str(in, "msg"),
                System.currentTimeMillis());
        return ok();
    }

    /** Stores the rating, recomputes the coach and puts the school comment in place. */
    void rate(Reservation r, float attiude, float stardards, float quality, String satisfaction, String msg,
            long time) {
        r.rating = map("reservation_id", r.id, "attiude", attiude, "teaching_stardards", stardards,
                "teaching_quality", quality, "satisfaction", satisfaction, "msg", msg);
        r.tc_status = "10";
        Coach c = r.plan.coach;
        int n = 0;
        double[] sum = new double[3];
        for (Reservation other : reservations.values()) {
            if (other.plan.coach == c && other.rating != null) {
                n++;
                sum[0] += ((Number) other.rating.get("attiude")).doubleValue();
                sum[1] += ((Number) other.rating.get("teaching_quality")).doubleValue();
                sum[2] += ((Number) other.rating.get("teaching_stardards")).doubleValue();
            }
        }
        c.assess_cnt = n;
        c.attiude = oneDecimal(sum[0] / n);
        c.teaching_quality = oneDecimal(sum[1] / n);
        c.teaching_stardards = oneDecimal(sum[2] / n);
        c.hrate = Math.round((sum[0] + sum[1] + sum[2]) / n / 3 * 50) / 10f;
        comments.removeIf(old -> old.reservationId == r.id);
        Comment cm = new Comment();
        cm.schoolId = r.school_id;
        cm.reservationId = r.id;
        cm.time = time;
        cm.studentName = r.student.nickname != null ? r.student.nickname : r.student.name;
        cm.createTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(time), ZoneId.systemDefault())
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        cm.totalScore = Math.round((attiude + stardards + quality) / 3 * 10) / 10.0;
        double mean = (attiude + stardards + quality) / 3.0;
        cm.evaluate = mean >= 4 ? "好评" : mean >= 2.5 ? "中评" : "差评";
        cm.commentary = msg;
        comments.add(cm);
    }

    // ---- schools and notices ----

    private Object schoolList(JsonNode in) {
        String area = str(in, "areaCode");
        String name = str(in, "schoolName");
        List<School> list = new ArrayList<>();
        for (School sc : schools.values()) {
            if ((empty(area) || inArea(sc.schoolAreaCode, area)) && (empty(name) || sc.schoolName.contains(name))) {
                list.add(sc);
            }
        }
        return page(list, num(in, "pageNo"), num(in, "pageSize"));
    }

    private Object noticeList(JsonNode in) {
        String area = str(in, "areaCode");
        List<Notice> list = new ArrayList<>();
        String parent = areas.containsKey(area) ? areas.get(area).parent : null;
        for (Notice n : notices) {
            if (empty(area) || n.area.equals(area) || n.area.equals(parent) || area.equals(areas.get(n.area).parent)) {
                list.add(n);
            }
        }
        list.sort(Comparator.comparingLong((Notice n) -> n.time).reversed());
        return page(list, num(in, "pageNo"), num(in, "pageSize"));
    }

    // ---- helpers ----

    private School school(String id) {
        School sc = schools.get(id(id));
        if (sc == null) {
            throw new Refused("驾校不存在");
        }
        return sc;
    }

    /** The student bound to the token, when the given id is theirs. */
    private Student owner(Session s, String id) {
        if (s.student == null || !String.valueOf(s.student.student_id).equals(id)) {
            throw new Refused("请先登录");
        }
        return s.student;
    }

    private Reservation reservation(Session s, int id) {
        Reservation r = reservations.get(id);
        if (r == null) {
            throw new Refused("该预约不存在");
        }
        owner(s, "" + r.student.student_id);
        return r;
    }

    private Reservation held(Student st, Plan p) {
        for (Reservation r : reservations.values()) {
            if (r.student == st && r.plan == p && "00".equals(r.res_status)) {
                return r;
            }
        }
        return null;
    }

    private boolean registered(String phone) {
        Student st = byPhone(phone);
        return st != null && st.password != null;
    }

    private Student byPhone(String phone) {
        for (Student st : students.values()) {
            if (st.phone.equals(phone)) {
                return st;
            }
        }
        return null;
    }

    private boolean inArea(String code, String area) {
        return code.equals(area) || area.equals(areas.get(code).parent);
    }

    Plan plan(int coachId, int day, int hour) {
        LocalDate date = LocalDate.now().plusDays(day);
        for (Plan p : plans.values()) {
            if (p.coach.coachId == coachId && p.date.equals(date) && p.start.getHour() == hour) {
                return p;
            }
        }
        return null;
    }

    static long millis(LocalDate date, LocalTime time) {
        return date.atTime(time).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static long startOf(Plan p) {
        return millis(p.date, p.start);
    }

    static long endOf(Plan p) {
        return millis(p.date, p.end);
    }

    private static int minutes(Plan p) {
        return (int) Duration.between(p.start, p.end).toMinutes();
    }

    static String hm(LocalTime t) {
        return String.format(Locale.ROOT, "%02d:%02d", t.getHour(), t.getMinute());
    }

    private static String subjectName(String code) {
        return "科目" + "0一二三四".charAt(code.charAt(2) - '0');
    }

    private static int grade(String evaluate) {
        return "好评".equals(evaluate) ? 1 : "中评".equals(evaluate) ? 2 : 3;
    }

    private static String oneDecimal(double value) {
        return String.format(Locale.ROOT, "%.1f", value);
    }

    private static <T> List<T> page(List<T> list, int pageNo, int pageSize) {
        if (pageSize <= 0) {
            return list;
        }
        int from = Math.min(list.size(), (Math.max(pageNo, 1) - 1) * pageSize);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + pageSize)));
    }

    private static String[] match(String route, String pattern) {
        String[] r = route.split("/");
        String[] p = pattern.split("/");
        if (r.length != p.length) {
            return null;
        }
        List<String> args = new ArrayList<>();
        for (int i = 0; i < p.length; i++) {
            if (p[i].equals("*")) {
                args.add(r[i]);
            } else if (!p[i].equals(r[i])) {
                return null;
            }
        }
        return args.toArray(new String[0]);
    }

    private static int id(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String str(JsonNode in, String key) {
        return in.hasNonNull(key) ? in.get(key).asText() : null;
    }

    private static int num(JsonNode in, String key) {
        return in.hasNonNull(key) ? in.get(key).asInt(0) : 0;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            m.put((String) pairs[i], pairs[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> ok() {
        return map("result", true, "errorMessage", null);
    }

    private static Map<String, Object> fail(String message) {
        return map("result", false, "errorMessage", message);
    }

    private static Map<String, Object> badCode() {
        return fail("验证码错误或已过期");
    }
}

/*
 * Turns broadcasts into reminder notifications or a jump back into the game. onReceive reads the
 * type, intervalTime and content extras and branches on type: type 1 may re-arm the alarm through
 * NoticeService, then hands content to showNotice, which builds the notification and takes its
 * text from getRandomNotice. Type 2 goes to openApp, which asks getAppRunState whether the game
 * process is up and picks either the package launch intent or an explicit AppActivity intent. The
 * static PACKAGE_NAME and the static counter nId are shared by every call in the process. Each
 * handled branch ends with a FireBaseService event.
 */
package com.mibevan.libsdk.notice;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.mibevan.libsdk.service.FireBaseService;
import com.mibevan.libsdk.service.NoticeService;
import com.mibevan.wood.block.puzzle.sudoku.game.R;
import com.safedk.android.utils.Logger;

import e.JsonList;
import e.JsonParser;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;

/**
 * Handles both the scheduled alarm (type 1), which posts a notification, and a type 2 broadcast,
 * which opens the game. A tap on the notification opens the game itself. Any other type is
 * ignored.
 */
public class NoticeReceiver extends BroadcastReceiver {

    private static final String TAG = NoticeReceiver.class.getSimpleName();
    /**
     * Package name used in three places: the process-name match in getAppRunState, the
     * launch-intent lookup in openApp, and the user-visible name of the notification channel.
     */
    private static String PACKAGE_NAME = "com.mibevan.wood.block.puzzle.sudoku.game";
    /**
     * Notification id counter. showNotice pre-increments it, so the first notification in a
     * process gets id 101, the next 102, and so on. Distinct ids keep a new notification from
     * replacing an earlier one still on screen. Being static, the counter restarts at 100 whenever
     * the process is recreated.
     */
    private static int nId = 100;

    //通知消息分语言
    private Map<String, List<String>> noticeStrMap = new HashMap<String, List<String>>() {
        {
            // Double-brace initialization: an anonymous HashMap subclass whose instance
            // initializer runs these put calls. Each NoticeReceiver instance therefore builds its
            // own copy of the map, keyed by short language codes, each mapped to a fixed list of
            // reminder strings.
            put("en", Arrays.asList(
                    "Take it easy!",
                    "Take a break with Block Puzzle!",
                    "Up for a challenge?",
                    "Don't miss today's Daily Challenge!",
                    "It's time for brain training!",
                    "Sharpen your mind with Block Puzzle!",
                    "Are you up for it?",
                    "This deck is a tough one!",
                    "Exercise your brain!",
                    "It's time for Block Puzzle!",
                    "Block Puzzle Time!",
                    "Are you up for another round?"
            ));
            put("zh", Arrays.asList(
                    "放鬆一下！",
                    "玩局方塊拼圖放鬆下！",
                    "試試挑戰自己？",
                    "別忘了每日挑戰！",
                    "是時候展現真正的技術啦！",
                    "一天一局鍛煉大腦",
                    "試試挑戰這一關？",
                    "這局真難！",
                    "活動下大腦！",
                    "趕緊來局緊張刺激的方塊拼圖吧！",
                    "方塊拼圖時間！",
                    "準備好下一局了嗎？"
            ));
            put("de", Arrays.asList(
                    "Immer mit der Ruhe!",
                    "Machen Sie eine Pause mit Block Puzzle!",
                    "Bereit für eine Herausforderung?",
                    "Verpassen Sie nicht die heutige Daily Challenge!",
                    "Es ist Zeit für Gehirntraining!",
                    "Schärfen Sie Ihren Verstand mit Block Puzzle!",
                    "Bist du dabei?",
                    "Dieses Deck ist hart!",
                    "Trainiere dein Gehirn!",
                    "Es ist Zeit für Block Puzzle!",
                    "Blockpuzzle-Zeit!",
                    "Bist du bereit für eine weitere Runde?"
            ));
            put("fr", Arrays.asList(
                    "Allez-y doucement!",
                    "Faites une pause avec Puzzle de blocs!",
                    "Prêt à relever un défi\u00a0?",
                    "Ne manquez pas le défi quotidien d'aujourd'hui\u00a0!",
                    "C'est l'heure de l'entraînement cérébral !",
                    "Aiguisez votre esprit avec Puzzle de blocs!",
                    "Êtes-vous prêt pour cela?",
                    "Ce deck est costaud !",
                    "exercez votre cerveau！",
                    "C'est l'heure du Puzzle de blocs !",
                    "Bloquez l'heure du puzzle\u00a0!",
                    "Êtes-vous prêt pour un autre tour?"
            ));

            put("pt", Arrays.asList(
                    "Vá com calma!",
                    "Faça uma pausa com o Quebra-cabeça de blocos",
                    "Está pronto para um desafio?",
                    "Não perca o Desafio Diário de hoje!",
                    "É hora de treinar o cérebro!",
                    "Afie sua mente com Quebra-cabeça de blocos!",
                    "Você está pronto para isso?",
                    "Este deck é difícil!",
                    "exercite seu cérebro！",
                    "É hora do Quebra-cabeça de blocos!",
                    "Block Puzzle Time!",
                    "Você está pronto para outra rodada?"
            ));
            put("ja", Arrays.asList(
                    "落ち着いて！",
                    "ブロックパズルで休憩",
                    "挑戦しますか？",
                    "今日のデイリーチャレンジをお見逃しなく！",
                    "脳トレーニングの時間です！",
                    "ブロックパズルであなたの心を研ぎ澄ましてください！",
                    "あなたはそれを望んでいますか？",
                    "このデッキはタフなものです！",
                    "脳を鍛える！",
                    "ブロックパズルの時間です！",
                    "ブロックパズルタイム！",
                    "次のラウンドに向けて準備はいいですか？"
            ));
            put("ca", Arrays.asList(
                    "¡Tómalo con calma!",
                    "Tómate un descanso con Rompecabezas de bloques",
                    "¿Listo para un desafío?",
                    "¡No se pierda el desafío diario de hoy!",
                    "¡Es hora de entrenar el cerebro!",
                    "¡Agudiza tu mente con Rompecabezas de bloques!",
                    "¿Estás preparado para ello?",
                    "¡Esta baraja es difícil!",
                    "ejercita tu cerebro！",
                    "¡Es hora de Rompecabezas de bloques!",
                    "Block Puzzle Time!",
                    "¿Estás preparado para otra ronda?"
            ));
            put("it", Arrays.asList(
                    "Calmati!",
                    "Fai una pausa con Puzzle a blocchi",
                    "Pronto per una sfida?",
                    "Non perdere la sfida quotidiana di oggi!",
                    "È tempo di allenare il cervello!",
                    "Affina la tua mente con Puzzle a blocchi!",
                    "Sei pronto per farlo?",
                    "Questo mazzo è duro!",
                    "allena il tuo cervello！",
                    "È tempo di Puzzle a blocchi!",
                    "Blocca il tempo dell'enigma!",
                    "Sei pronto per un altro giro?"
            ));
            put("cs", Arrays.asList(
                    "Take it easy!",
                    "Take a break with Block Puzzle!",
                    "Up for a challenge?",
                    "Don't miss today's Daily Challenge!",
                    "It's time for brain training!",
                    "Sharpen your mind with Block Puzzle!",
                    "Are you up for it?",
                    "This deck is a tough one!",
                    "exercise your brain！",
                    "It's time for Block Puzzle!",
                    "Block Puzzle Time!",
                    "Are you up for another round?"
            ));
            put("nl", Arrays.asList(
                    "Doe het rustig aan!",
                    "Neem een pauze met Blok Puzzel",
                    "Klaar voor een uitdaging?",
                    "Mis de Dagelijkse Uitdaging van vandaag niet!",
                    "Het is tijd voor hersentraining!",
                    "Verscherp je verstand met Blok Puzzel!",
                    "Ben je er klaar voor?",
                    "Dit dek is een moeilijke!",
                    "oefen je hersenen ! ",
                    "Het is tijd voor Blok Puzzel!",
                    "Blok Puzzel Tijd!",
                    "Ben je klaar voor nog een ronde?"
            ));
            put("pl", Arrays.asList(
                    "Spokojnie!",
                    "Zrób sobie przerwę z Puzzlami Klocków",
                    "Masz ochotę na wyzwanie?",
                    "Nie przegapcie dzisiejszego Codziennego Wyzwania!",
                    "Nadszedł czas na trening mózgu!",
                    "Wyostrz swój umysł z Block Puzzle!",
                    "Jesteście na to gotowi?",
                    "Ta talia jest trudna!",
                    "ćwicz swój mózg\".",
                    "Nadszedł czas na Block Puzzle!",
                    "Czas na Block Puzzle!",
                    "Masz ochotę na kolejną rundę?"
            ));
            put("ru", Arrays.asList(
                    "Полегче!",
                    "Сделайте перерыв в игре Block Puzzle",
                    "Готовы пройти испытание?",
                    "Не пропустите сегодня ваше испытание!",
                    "Пришло время для тренировки мозга!",
                    "Обострите интеллект с Block Puzzle!",
                    "Вы готовы?",
                    "С этой колодой трудно справиться!",
                    "Тренируйте свой мозг!",
                    "Пришло время для Block Puzzle!",
                    "Время сыграть в Block Puzzle!",
                    "Готовы для нового раунда?"
            ));
            put("uk", Arrays.asList(
                    "Відпочивайте!",
                    "Зробіть перерву з Block Puzzle",
                    "Готові пройти виклик?",
                    "Не пропустіть сьогоднішній щоденний виклик!",
                    "Настав час потренувати мозок!",
                    "Розвивайте мислення за допомогою Block Puzzle!",
                    "Ви готові?",
                    "Ой, ця колода не з простих!",
                    "Тренуйте свій мозок!",
                    "Настав час Block Puzzle!",
                    "Час Block Puzzle!",
                    "Ви готові до іншого раунду?"
            ));
            put("ko", Arrays.asList(
                    "마음을 편하게 하십시오!",
                    "블록 퍼즐로 휴식을 취하십시오.",
                    "도전하시겠습니까?",
                    "오늘의 매일 도전을 놓치지 마십시오!",
                    "뇌 훈련 시간입니다.",
                    "블록 퍼즐로 마음을 단련하십시오.",
                    "준비되셨습니까?",
                    "이번 덱은 어렵습니다.",
                    "뇌 운동하십시오.",
                    "블록 퍼즐 시간입니다.",
                    "블록 퍼즐 시간입니다.",
                    "다음 라운드 준비 되셨습니까?"
            ));
            put("sv", Arrays.asList(
                    "Ta det lugnt!",
                    "Ta en pause med Block Puzzle",
                    "Redo för en utmaning?",
                    "Missa inte dagens Dagliga Utmaning!",
                    "Det är dags att träna hjärnan!",
                    "Skärp dina sinnen med Block Puzzle!",
                    "Klarar du det?",
                    "Detta är klurigt!",
                    "träna din hjärna!",
                    "Det är dags för Block Puzzle!",
                    "Dags för Block Puzzle!",
                    "Är du redo för en runda till?"
            ));
            put("da", Arrays.asList(
                    "Tag det roligt!",
                    "Tag en pause med Block Puzzle",
                    "Er du klar til en udfordring?",
                    "Gå ikke glip af dagens daglige udfordring!",
                    "Det er tid til hjernetræning!",
                    "Skærp dit sind med Block Puzzle!",
                    "Er du klar til det?",
                    "Dette dæk er en hård en!",
                    "Træn din hjerne!",
                    "Det er tid til Block Puzzle!",
                    "Tid til Block Puzzle!",
                    "Er du klar til endnu en runde?"
            ));
            put("no", Arrays.asList(
                    "Ta det med ro!",
                    "Ta en pause med Blokkpuslespill",
                    "Klar for en utfordring?",
                    "Ikke gå glipp av dagens daglige utfordring!",
                    "Det er tid for hjernetrening!",
                    "Skjerp hjernen din med Blokkpuslespill!",
                    "Er du klar for det?",
                    "Denne stokken er en tøff en!",
                    "tren hjernen din!",
                    "Det er tid for Blokkpuslespill!",
                    "Blokkpuslespilltid!",
                    "Er du klar for en ny runde?"
            ));
            put("fi", Arrays.asList(
                    "Ota rauhallisesti!",
                    "Pidä tauko Palikka -palapelin kanssa",
                    "Haluatko haasteen?",
                    "Älä missaa tämän päivän päivittäistä haastetta!",
                    "On aivojumpan aika!",
                    "Terävöitä mieltäsi Palikka -palapelillä!",
                    "Oletko valmis siihen?",
                    "Tämä pakka on kova!",
                    "treenaa aivojasi！",
                    "On Palikka -palapelin aika!",
                    "Palikkapalapelin aika!",
                    "Oletko valmis toiseen kierrokseen?"
            ));
            put("hu", Arrays.asList(
                    "Nyugi!",
                    "Tarts egy kis szünetet a Block Puzzle játékkal",
                    "Készen állsz egy kihívásra?",
                    "Ne hagyd ki a mai napi kihívást!",
                    "Itt az ideje az agytornának!",
                    "Élesítsd az elmédet a Block Puzzle segítségével!",
                    "Készen állsz rá?",
                    "Ez a pakli nagyon nehéz!",
                    "tornáztasd meg az agyadat！",
                    "Itt az ideje a Block Puzzle-nek!",
                    "Block Puzzle idő!",
                    "Készen állsz egy újabb körre?"
            ));
            put("ro", Arrays.asList(
                    "Ia-o mai ușor!",
                    "Ia o pauză de la Block Puzzle",
                    "Ești gata pentru o provocare?",
                    "Nu rata provocarea zilnică de astăzi!",
                    "Este timpul pentru antrenarea creierului!",
                    "Ascute-ți mintea cu Block Puzzle!",
                    "Ești pregătit pentru asta?",
                    "Acest pachet este unul dificil!",
                    "antrenează-ți creierul！",
                    "Este timpul pentru Block Puzzle!",
                    "Timp de Block Puzzle!",
                    "Ești gata pentru încă o rundă?"
            ));
            put("sk", Arrays.asList(
                    "Pokojne!",
                    "Odpočiň si pri hre Block Puzzle",
                    "Máš chuť na výzvu?",
                    "Nenechaj si ujsť dnešnú dennú výzvu!",
                    "Je čas na tréning mozgu!",
                    "Zbystri svoju myseľ s Block Puzzle!",
                    "Môžeš ísť na toí?",
                    "Tento set je náročný!",
                    "Precvič si mozog！",
                    "Je čas na Block Puzzle!",
                    "Čas na Block Puzzle!",
                    "Možeš ísť na ďalšie kolo?"
            ));
            put("tr", Arrays.asList(
                    "Sakin ol!",
                    "Block Puzzle için bir ara ver",
                    "Meydan okumaya hazır mısın?",
                    "Günün Meydan Okumasını sakın kaçırma!",
                    "Biraz beyin jimnastiği zamanı!",
                    "Block Puzzle ile zihninizi güçlendirin!",
                    "Hazır mısınız?",
                    "Bu deste zor bir deste!",
                    "beynini çalıştır!",
                    "İşte şimdi Block Puzzle zamanı!",
                    "Block Puzzle Zamanı!",
                    "Bir el daha oynamaya hazır mısın?"
            ));
        }
    };


    /**
     * Reports the state of the process named packageName as 0 for not found, 1 for foreground, 2
     * for found at any other importance. openApp only separates 0 from the other two.
     */
    private static int getAppRunState(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am
                .getRunningAppProcesses();
        // A null process list falls straight through to return 0, the same result as "not
        // running".
        if (list != null)
            for (ActivityManager.RunningAppProcessInfo a : list) {
                // The match is on the exact process name, so a process whose name only starts with
                // the package name, such as one with a ":suffix", is not counted.
                if (a.processName.equals(packageName)) {
                    // Only IMPORTANCE_FOREGROUND counts as 1. Visible, service, cached and every
                    // other importance value all map to 2.
                    if (a.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        // 前台运行
                        return 1;
                    } else {
                        // 后台运行
                        return 2;
                    }
                }
            }
        // Reached when the list is null, empty, or has no entry with that name.
        return 0;
    }

    /**
     * Picks one random element of the result of JsonParser.parseArray(notice) as the text. If that
     * call throws or returns null or an empty result, the notice string is returned unchanged.
     */
    private static String getRandomNotice(String notice) {
        JsonList data = null;
        try {
            // Any exception from parsing is printed and swallowed, which leaves data null so the
            // fallback below applies.
            data = JsonParser.parseArray(notice);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (data != null && data.size() > 0) {
            int count = data.size();
            // Math.random() is in [0, 1), so floor(random * count) always lands in 0..count-1. For
            // example, count = 5 and random = 0.73 gives 3.65, floored to index 3.
            int num = (int) Math.floor(Math.random() * count);
            // The element's toString() becomes the notification text, so a non-string element
            // shows in its string form.
            return data.get(num).toString();
        }
        // Fallback path: the raw input string is shown as-is.
        return notice;
    }

    /**
     * Brings the game to the screen from the receiver's non-activity context. The intent depends
     * on whether getAppRunState found the process.
     */
    private static void openApp(Context context) {
        int run_state = getAppRunState(context, PACKAGE_NAME);
        Log.i(TAG, "Notice 打开App: 是否运行=" + run_state);

        // This explicit AppActivity intent is only used when the process is found (state 1 or 2).
        // In the not-running case it is replaced below.
        Intent intent = new Intent(context, AppActivity.class);
        if (run_state == 0) {
            // When the process is not found, the package's launch intent is used instead of
            // targeting AppActivity directly.
            intent = context.getPackageManager().getLaunchIntentForPackage(PACKAGE_NAME);
            if (intent != null) {
                // setFlags replaces every flag already on the launch intent, so only these two
                // remain. NEW_TASK is required when starting an activity from a non-activity
                // context. RESET_TASK_IF_NEEDED lets the system reset an existing task as a
                // launcher start would.
                int rootFlags = 0;
                // Apply necessary flags for standard foreground behavior.
                rootFlags |= Intent.FLAG_ACTIVITY_NEW_TASK;
                rootFlags |= Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED;
                intent.setFlags(rootFlags);
            } else {
                // A null launch intent means nothing can be started; the method logs and returns
                // without calling startActivity.
                Log.e(TAG, "Unable to launch app - intent is null");
                return; // Exit early if intent is null
            }
        } else {
            // bring to front
            int rootFlags = 0;
            // NEW_TASK is again needed because a receiver's context is not an activity.
            rootFlags |= Intent.FLAG_ACTIVITY_NEW_TASK;
            // SINGLE_TOP: if AppActivity is already at the top of its task, the existing instance
            // receives the intent rather than a new copy being stacked.
            rootFlags |= Intent.FLAG_ACTIVITY_SINGLE_TOP;
            intent.setFlags(rootFlags);
        }

        // An empty Bundle is passed as the activity options. The helper below also skips the start
        // when the intent is null.
        safedk_Context_startActivity_0c4df6808b5c0cfc92f23c850e40a674(context, intent, new Bundle());
    }

    /**
     * Builds and posts one notification whose tap opens AppActivity directly, with type 2, as
     * openApp brings a running game forward: from Android 12 a receiver started by a notification
     * tap may not start an activity.
     */
    private static void showNotice(Context context, String notice) {
        // Pre-increment so this notification's id differs from the previous one in the same
        // process.
        nId++;
        Intent intent = new Intent(context, AppActivity.class);
        // The tapped notification carries type 2, the same value onReceive routes to openApp.
        intent.putExtra("type", 2);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_MUTABLE states the PendingIntent's mutability explicitly, which Android 12 and
        // above require when creating one.
        int flags = PendingIntent.FLAG_MUTABLE;
        // Request code 0 and an identical intent on every call means the system hands back the
        // same PendingIntent. Extras are not part of that match, and without FLAG_UPDATE_CURRENT
        // an existing one is kept as it is.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, flags);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The single-argument builder suits releases before Android 8. From Android 8 on it is
        // replaced by the channel-aware builder just below.
        Notification.Builder mBuilder = new Notification.Builder(context);//实例化Notification
        boolean highVersion = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        if (highVersion) {
            // This channel id must match the id of the NotificationChannel created further down,
            // or the notification has no channel to post to on Android 8 and above.
            mBuilder = new Notification.Builder(context, "WoodBlockPuzzle");
        }
        mBuilder.setAutoCancel(true);//设置自动删除
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);//设置小图标
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setContentTitle("WoodBlockPuzzle");//设置通知标题
        // The content string is run through getRandomNotice. A JSON array yields one random
        // element; any other string is shown unchanged.
        mBuilder.setContentText(getRandomNotice(notice));//设置通知内容
        mBuilder.setTicker("");//通知首次出现在通知栏，带上升动画效果的
        mBuilder.setWhen(System.currentTimeMillis());//设置通知时间
        // Priority and the defaults below only govern behaviour before Android 8. From Android 8
        // on, the channel's importance decides how the notification alerts.
        mBuilder.setPriority(Notification.PRIORITY_MAX);//设置该通知优先级

        // DEFAULT_ALL asks for the default sound, vibration and lights together.
        mBuilder.setDefaults(Notification.DEFAULT_ALL);

        // On Android 8 and above the channel must exist before notify is called. Creating it again
        // on every call with the same id is allowed and leaves an existing channel in place.
        if (highVersion) {
            // 创建通知渠道
            NotificationChannel channel = new NotificationChannel("WoodBlockPuzzle", PACKAGE_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);//如果使用中的设备支持通知灯，则说明此通知通道是否应显示灯
            channel.setShowBadge(true);
            // Importance is raised to HIGH on the object before it is registered. An
            // already-registered channel keeps its existing importance even if this call is
            // repeated.
            channel.setImportance(NotificationManager.IMPORTANCE_HIGH);//重要性级别
            mNotificationManager.createNotificationChannel(channel);
        }
        // Android 13 and above (TIRAMISU) require the POST_NOTIFICATIONS runtime permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On Android 13 and above, nothing is posted without this runtime permission, yet
            // onReceive still logs the event.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                mNotificationManager.notify(nId, mBuilder.build());//发送通知
            }
        } else {
            // Below Android 13 no runtime permission check is needed, so the notification is
            // posted directly.
            mNotificationManager.notify(nId, mBuilder.build());//发送通知
        }
    }

    /**
     * Entry point for every broadcast. The whole body is wrapped so that any exception is printed
     * instead of propagating out of the receiver.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Defaults used when the intent or its extras are missing: type 0 falls to the default
            // branch and does nothing.
            String content = "";
            int type = 0;
            int intervalTime = 0;
            if (intent != null && intent.getExtras() != null) {
                type = intent.getIntExtra("type", 0);
                intervalTime = intent.getIntExtra("intervalTime", 0);
                // If the "content" extra is absent, getStringExtra gives null and that null is
                // what reaches NoticeService and showNotice.
                content = intent.getStringExtra("content");
            }
            Log.i(TAG, "Notice 收到推送: type=" + type);
            switch (type) {
                case 1:
                    // Only a positive interval re-arms the alarm. Zero, negative or a missing
                    // intervalTime skips re-arming but still shows the notification.
                    if (intervalTime > 0) {
                        // intervalTime is passed as both time arguments, with the same content, so
                        // the next alarm carries the same extras as this one.
                        NoticeService.startAlarmManager(context, intervalTime, intervalTime, content);
                    }
                    // If showNotice throws, the catch below takes over and the analytics event on
                    // the next line is not sent.
                    showNotice(context, content);
                    // Reached only after the notification step returns. This runs even when the
                    // Android 13 permission check posted nothing.
                    FireBaseService.onEvent("notice_normal", "normal");
                    break;
                case 2:
                    openApp(context);
                    FireBaseService.onEvent("notice_enter", "enter");
                    break;
                // Any type other than 1 or 2, including the default 0, is ignored without an
                // analytics event.
                default:
                    break;
            }
        } catch (Exception e) {
            // Exceptions from any branch end here. They are printed and not rethrown, so onReceive
            // returns normally.
            e.printStackTrace();
        }
    }

    /**
     * Wraps Context.startActivity: it writes a debug log line, then starts the activity with the
     * given options.
     */
    public static void safedk_Context_startActivity_0c4df6808b5c0cfc92f23c850e40a674(Context context, Intent intent, Bundle options) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;Landroid/os/Bundle;)V");
        // A null intent returns silently without starting anything.
        if (intent == null) {
            return;
        }
        // The options bundle is passed through unchanged to startActivity.
        context.startActivity(intent, options);
    }
}

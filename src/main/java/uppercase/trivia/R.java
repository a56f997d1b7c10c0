package uppercase.trivia;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int buttoncorrect=0x7f020000;
        public static final int buttondefault=0x7f020001;
        public static final int buttongray=0x7f020002;
        public static final int buttonselected=0x7f020003;
        public static final int chalkbackground=0x7f020004;
        public static final int gameback=0x7f020005;
        public static final int icon=0x7f020006;
        public static final int icond=0x7f020007;
        public static final int intro=0x7f020008;
        public static final int leaderboard=0x7f020009;
        public static final int leaderbottom=0x7f02000a;
        public static final int leadertop=0x7f02000b;
        public static final int leftwood=0x7f02000c;
        public static final int lightsoff=0x7f02000d;
        public static final int lightsright=0x7f02000e;
        public static final int lightswrong=0x7f02000f;
        public static final int logoscreen=0x7f020010;
        public static final int main=0x7f020011;
        public static final int rightwood=0x7f020012;
        public static final int scoreline=0x7f020013;
        public static final int startbutton=0x7f020014;
        public static final int titlescreen=0x7f020015;
        public static final int topcorrect=0x7f020016;
        public static final int topleft=0x7f020017;
        public static final int topoff=0x7f020018;
        public static final int topright=0x7f020019;
        public static final int topwrong=0x7f02001a;
        public static final int transparent=0x7f02001b;
        public static final int tvbottomleft=0x7f02001c;
        public static final int tvbottommiddle=0x7f02001d;
        public static final int tvbottomright=0x7f02001e;
        public static final int tvleft=0x7f02001f;
        public static final int tvright=0x7f020020;
        public static final int tvtopleft=0x7f020021;
        public static final int tvtopmiddle=0x7f020022;
        public static final int tvtopright=0x7f020023;
    }
    public static final class id {
        public static final int MainMenu=0x7f060020;
        public static final int btnFOUR=0x7f06000f;
        public static final int btnONE=0x7f06000c;
        public static final int btnTHREE=0x7f06000e;
        public static final int btnTWO=0x7f06000d;
        public static final int etNotify=0x7f060001;
        public static final int ivChalkLeft=0x7f060005;
        public static final int ivChalkRight=0x7f060007;
        public static final int ivLeaderTOP=0x7f060017;
        public static final int ivLeaderTOPLEFT=0x7f060016;
        public static final int ivLeaderTOPRIGHT=0x7f060018;
        public static final int ivScoreCurrent=0x7f06001a;
        public static final int ivScoreHighTitle=0x7f06001b;
        public static final int ivScoreLineFour=0x7f06001f;
        public static final int ivScoreLineOne=0x7f06001c;
        public static final int ivScoreLineThree=0x7f06001e;
        public static final int ivScoreLineTwo=0x7f06001d;
        public static final int ivScoreTitle=0x7f060019;
        public static final int ivTOP=0x7f060003;
        public static final int ivTOPLEFT=0x7f060002;
        public static final int ivTOPRIGHT=0x7f060004;
        public static final int ivTVBottomLeft=0x7f060011;
        public static final int ivTVBottomRight=0x7f060013;
        public static final int ivTVLeft=0x7f06000b;
        public static final int ivTVRight=0x7f060010;
        public static final int ivTVTopLeft=0x7f060008;
        public static final int ivTVTopMiddle=0x7f060009;
        public static final int ivTVTopRight=0x7f06000a;
        public static final int tlGame=0x7f060000;
        public static final int tlSplash=0x7f060021;
        public static final int tvQuestion=0x7f060006;
        public static final int tvTVBottomMiddle=0x7f060012;
        public static final int wStartGame=0x7f060015;
        public static final int wnothing=0x7f060014;
    }
    public static final class layout {
        public static final int error=0x7f030000;
        public static final int game=0x7f030001;
        public static final int intro=0x7f030002;
        public static final int scores=0x7f030003;
        public static final int splash=0x7f030004;
    }
    public static final class raw {
        public static final int bar=0x7f040000;
        public static final int click=0x7f040001;
        public static final int correct=0x7f040002;
        public static final int questions=0x7f040003;
        public static final int wrong=0x7f040004;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
    }
}

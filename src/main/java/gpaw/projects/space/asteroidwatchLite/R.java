package gpaw.projects.space.asteroidwatchLite;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int asteroid=0x7f020000;
        public static final int asteroid_list=0x7f020001;
        public static final int atmosphere=0x7f020002;
        public static final int black=0x7f020003;
        public static final int blank=0x7f020004;
        public static final int button=0x7f020005;
        public static final int button_galaxy=0x7f020006;
        public static final int button_info_asteroid=0x7f020007;
        public static final int button_info_earth=0x7f020008;
        public static final int button_info_jupiter=0x7f020009;
        public static final int button_info_mars=0x7f02000a;
        public static final int button_info_mercury=0x7f02000b;
        public static final int button_info_star=0x7f02000c;
        public static final int button_info_venus=0x7f02000d;
        public static final int button_play=0x7f02000e;
        public static final int button_reverse=0x7f02000f;
        public static final int class_amor=0x7f020010;
        public static final int class_apollo=0x7f020011;
        public static final int class_aten=0x7f020012;
        public static final int earth=0x7f020013;
        public static final int earth_lights=0x7f020014;
        public static final int flare=0x7f020015;
        public static final int ic_launcher=0x7f020016;
        public static final int icon_music=0x7f020017;
        public static final int icon_no_music=0x7f020018;
        public static final int jupiter=0x7f020019;
        public static final int mars=0x7f02001a;
        public static final int mercury=0x7f02001b;
        public static final int milky_way=0x7f02001c;
        public static final int milky_way_ld=0x7f02001d;
        public static final int nearest_asteroid=0x7f02001e;
        public static final int picture_earth=0x7f02001f;
        public static final int picture_jupiter=0x7f020020;
        public static final int picture_mars=0x7f020021;
        public static final int picture_mercury=0x7f020022;
        public static final int picture_sun=0x7f020023;
        public static final int picture_venus=0x7f020024;
        public static final int planet_far=0x7f020025;
        public static final int scroll_button=0x7f020026;
        public static final int slider_bar=0x7f020027;
        public static final int star=0x7f020028;
        public static final int star_corona=0x7f020029;
        public static final int star_surface=0x7f02002a;
        public static final int tutorial_pic1=0x7f02002b;
        public static final int tutorial_pic2=0x7f02002c;
        public static final int tutorial_pic3=0x7f02002d;
        public static final int tutorial_pic4=0x7f02002e;
        public static final int tutorial_slide1=0x7f02002f;
        public static final int tutorial_slide10=0x7f020030;
        public static final int tutorial_slide11=0x7f020031;
        public static final int tutorial_slide2=0x7f020032;
        public static final int tutorial_slide3=0x7f020033;
        public static final int tutorial_slide4=0x7f020034;
        public static final int tutorial_slide5=0x7f020035;
        public static final int tutorial_slide6=0x7f020036;
        public static final int tutorial_slide7=0x7f020037;
        public static final int tutorial_slide8=0x7f020038;
        public static final int tutorial_slide9=0x7f020039;
        public static final int venus=0x7f02003a;
        public static final int white=0x7f02003b;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class raw {
        public static final int asteroid=0x7f040000;
        public static final int asteroid_geo=0x7f040001;
        public static final int asteroids_lite=0x7f040002;
        public static final int credits=0x7f040003;
        public static final int frost_waltz=0x7f040004;
        public static final int geosphere=0x7f040005;
        public static final int haumea=0x7f040006;
        public static final int info_earth=0x7f040007;
        public static final int info_jupiter=0x7f040008;
        public static final int info_mars=0x7f040009;
        public static final int info_mercury=0x7f04000a;
        public static final int info_sun=0x7f04000b;
        public static final int info_venus=0x7f04000c;
        public static final int plane=0x7f04000d;
        public static final int sphere_inside=0x7f04000e;
        public static final int system_intro=0x7f04000f;
        public static final int system_sun=0x7f040010;
        public static final int tutorial=0x7f040011;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int hello=0x7f050001;
    }
}

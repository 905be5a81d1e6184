package com.zaldedex;

public final class R {
  private R() {}
  public static final class color {
    private color() {}
    public static int accent_green=0x7f050019;
    public static int background_gray=0x7f050020;
    public static int background_green=0x7f050021;
    public static int bg_logo_grey=0x7f050024;
    public static int black=0x7f050025;
    public static int button_blue=0x7f05002c;
    public static int button_green=0x7f05002d;
    public static int button_red=0x7f050030;
    public static int primary_blue=0x7f050302;
    public static int purple_200=0x7f05030b;
    public static int purple_500=0x7f05030c;
    public static int purple_700=0x7f05030d;
    public static int secondary_blue=0x7f050310;
    public static int teal_200=0x7f05031b;
    public static int teal_700=0x7f05031c;
    public static int text_black=0x7f05031d;
    public static int white=0x7f050322;
  }
  public static final class drawable {
    private drawable() {}
    public static int aprop_logo=0x7f070078;
    public static int border_gray=0x7f07007b;
    public static int ic_launcher_background=0x7f0700a8;
    public static int ic_launcher_foreground=0x7f0700a9;
    public static int ic_menu_24=0x7f0700ad;
    public static int reserva_card_background=0x7f0700fc;
  }
  public static final class id {
    private id() {}
    public static int btnAceptarReserva=0x7f080068;
    public static int btnAgregarDisponibilidad=0x7f080069;
    public static int btnEditar=0x7f08006a;
    public static int btnEliminar=0x7f08006b;
    public static int btnEnviarPuntuacion=0x7f08006c;
    public static int btnGuardar=0x7f08006d;
    public static int btnPostularse=0x7f08006e;
    public static int btnPuntuarReserva=0x7f08006f;
    public static int btnRechazarReserva=0x7f080070;
    public static int buttonActualizarUbicacion=0x7f080071;
    public static int buttonDisponibilidad=0x7f080072;
    public static int buttonGoToRegister=0x7f080073;
    public static int buttonIrAPostularse=0x7f080074;
    public static int buttonLogin=0x7f080075;
    public static int buttonMisReservas=0x7f080076;
    public static int buttonPerfil=0x7f080078;
    public static int buttonPerfilUsuario=0x7f080079;
    public static int buttonRegister=0x7f08007a;
    public static int buttonReservar=0x7f08007b;
    public static int buttonReservarDesdeDisponibilidad=0x7f08007c;
    public static int buttonSubirFoto=0x7f08007d;
    public static int buttonVerPostulaciones=0x7f08007e;
    public static int buttonVerReservas=0x7f08007f;
    public static int buttonVerRubros=0x7f080080;
    public static int cardProfesional=0x7f080084;
    public static int cardUsuario=0x7f080085;
    public static int containerDisponibilidad=0x7f08009f;
    public static int drawerLayout=0x7f0800c9;
    public static int editComment=0x7f0800d0;
    public static int editHoraFin=0x7f0800d1;
    public static int editHoraInicio=0x7f0800d2;
    public static int editReservaId=0x7f0800d3;
    public static int editTextDescripcion=0x7f0800d4;
    public static int editTextEmail=0x7f0800d5;
    public static int editTextEmailLogin=0x7f0800d6;
    public static int editTextFecha=0x7f0800d7;
    public static int editTextHora=0x7f0800d8;
    public static int editTextName=0x7f0800d9;
    public static int editTextPassword=0x7f0800da;
    public static int editTextPasswordLogin=0x7f0800db;
    public static int editTextPhone=0x7f0800dc;
    public static int emptyView=0x7f0800e1;
    public static int emptyViewPros=0x7f0800e2;
    public static int emptyViewReservasProf=0x7f0800e3;
    public static int emptyViewReservasUsu=0x7f0800e4;
    public static int imageViewFotoPerfil=0x7f080117;
    public static int inputEmail=0x7f08011c;
    public static int inputName=0x7f08011d;
    public static int inputPassword=0x7f08011e;
    public static int inputPhone=0x7f08011f;
    public static int layoutDisponibilidades=0x7f08012a;
    public static int listaDisponibilidad=0x7f080134;
    public static int navigationView=0x7f080175;
    public static int nav_about=0x7f080171;
    public static int nav_contact=0x7f080172;
    public static int nav_privacy=0x7f080173;
    public static int nav_terms=0x7f080174;
    public static int progressDisponibilidad=0x7f0801ac;
    public static int progressLogin=0x7f0801ad;
    public static int progressPros=0x7f0801ae;
    public static int progressPuntuacion=0x7f0801af;
    public static int progressRegister=0x7f0801b0;
    public static int progressReservasProf=0x7f0801b1;
    public static int progressReservasUsu=0x7f0801b2;
    public static int progressRubros=0x7f0801b3;
    public static int radioProfessional=0x7f0801b7;
    public static int radioUser=0x7f0801b8;
    public static int ratingBar=0x7f0801b9;
    public static int recyclerDisponibilidad=0x7f0801bc;
    public static int recyclerPostulaciones=0x7f0801bd;
    public static int recyclerPros=0x7f0801be;
    public static int recyclerReservasProf=0x7f0801bf;
    public static int recyclerReservasUsu=0x7f0801c0;
    public static int recyclerRubros=0x7f0801c1;
    public static int roleGroup=0x7f0801c8;
    public static int spinnerDia=0x7f0801f3;
    public static int spinnerDiaSemana=0x7f0801f4;
    public static int spinnerDistance=0x7f0801f5;
    public static int spinnerRubros=0x7f0801f6;
    public static int textContent=0x7f08021e;
    public static int textDescripcion=0x7f08021f;
    public static int textDia=0x7f080220;
    public static int textEmailProfesional=0x7f080221;
    public static int textEmpty=0x7f080222;
    public static int textEmptyDisponibilidad=0x7f080223;
    public static int textHoraFin=0x7f080225;
    public static int textHoraInicio=0x7f080226;
    public static int textHoras=0x7f080227;
    public static int textRubro=0x7f080228;
    public static int textSlogan=0x7f080229;
    public static int textTituloGestion=0x7f08022d;
    public static int textTituloProfesional=0x7f08022e;
    public static int textViewBienvenida=0x7f080230;
    public static int textViewNombreProfesional=0x7f080231;
    public static int textViewTitulo=0x7f080232;
    public static int textViewUser=0x7f080233;
    public static int tilEmail=0x7f08023d;
    public static int tilName=0x7f08023e;
    public static int tilPass=0x7f08023f;
    public static int tilPhone=0x7f080240;
    public static int titleLogin=0x7f080244;
    public static int titleRegister=0x7f080245;
    public static int toolbar=0x7f080248;
    public static int txtDistance=0x7f080257;
    public static int txtEmail=0x7f080258;
    public static int txtEmailCliente=0x7f080259;
    public static int txtEstadoReservaProf=0x7f08025a;
    public static int txtFechaHoraReservaProf=0x7f08025b;
    public static int txtFiltroDistancia=0x7f08025c;
    public static int txtName=0x7f08025d;
    public static int txtPhone=0x7f08025e;
    public static int txtProfesionalInfo=0x7f08025f;
    public static int txtReservaDetalle1=0x7f080260;
    public static int txtReservaDetalle2=0x7f080261;
    public static int txtReservaTitulo=0x7f080262;
    public static int txtReservaUsuDetalle1=0x7f080263;
    public static int txtReservaUsuDetalle2=0x7f080264;
    public static int txtReservaUsuTitulo=0x7f080265;
    public static int txtTituloPuntuar=0x7f080266;
    public static int txtTituloReservasProf=0x7f080267;
    public static int txtTituloReservasUsu=0x7f080268;
  }
  public static final class layout {
    private layout() {}
    public static int activity_disponibilidad_profesional=0x7f0b001c;
    public static int activity_disponibilidad_usuario=0x7f0b001d;
    public static int activity_gestion_disponibilidad=0x7f0b001e;
    public static int activity_gestion_reservas=0x7f0b001f;
    public static int activity_info=0x7f0b0020;
    public static int activity_lista_rubros=0x7f0b0021;
    public static int activity_login=0x7f0b0022;
    public static int activity_login_api=0x7f0b0023;
    public static int activity_postularse=0x7f0b0024;
    public static int activity_profesionales_por_rubro=0x7f0b0025;
    public static int activity_professional_main=0x7f0b0026;
    public static int activity_profile=0x7f0b0027;
    public static int activity_puntuar_profesional=0x7f0b0028;
    public static int activity_register=0x7f0b0029;
    public static int activity_register_api=0x7f0b002a;
    public static int activity_reservar_servicio=0x7f0b002b;
    public static int activity_reservas_profesional=0x7f0b002c;
    public static int activity_role_selection=0x7f0b002d;
    public static int activity_user_main=0x7f0b002e;
    public static int activity_ver_disponibilidad=0x7f0b002f;
    public static int activity_ver_postulaciones=0x7f0b0030;
    public static int item_disponibilidad=0x7f0b0043;
    public static int item_postulacion=0x7f0b0044;
    public static int item_profesional=0x7f0b0045;
    public static int item_reserva=0x7f0b0046;
    public static int item_reserva_profesional=0x7f0b0047;
    public static int item_reserva_usuario=0x7f0b0048;
    public static int item_rubro=0x7f0b0049;
  }
  public static final class menu {
    private menu() {}
    public static int menu_main_drawer=0x7f0d0000;
  }
  public static final class mipmap {
    private mipmap() {}
    public static int ic_launcher=0x7f0e0000;
    public static int ic_launcher_foreground=0x7f0e0001;
    public static int ic_launcher_round=0x7f0e0002;
  }
  public static final class string {
    private string() {}
    public static int app_name=0x7f10001c;
  }
  public static final class style {
    private style() {}
    public static int Theme_Aprop=0x7f110226;
  }
  public static final class xml {
    private xml() {}
    public static int backup_rules=0x7f130000;
    public static int data_extraction_rules=0x7f130001;
    public static int network_security_config=0x7f130002;
  }
}

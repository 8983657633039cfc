/*
 * Maps category and subcategory id strings to drawable resource ids for list icons. Both methods
 * are plain string switches with exact, case-sensitive matching. Any value without a case gets a
 * fallback drawable.
 */
package com.velnonex.pepe.pepe.utils;

import com.velnonex.pepe.pepe.R;

import static com.velnonex.pepe.pepe.utils.Constants.CATEGORY_BACK;
import static com.velnonex.pepe.pepe.utils.Constants.CATEGORY_EMERGENCY;
import static com.velnonex.pepe.pepe.utils.Constants.CATEGORY_NATURAL_PERSON;
import static com.velnonex.pepe.pepe.utils.Constants.CATEGORY_PRIVATE_SECTOR;
import static com.velnonex.pepe.pepe.utils.Constants.CATEGORY_PUBLIC_SECTOR;
import static com.velnonex.pepe.pepe.utils.Constants.EMERGENCY_SUBCATEGORY_EMERGENCY;
import static com.velnonex.pepe.pepe.utils.Constants.EMERGENCY_SUBCATEGORY_MEDIA;
import static com.velnonex.pepe.pepe.utils.Constants.SUBCATEGORY_CAR_REPAIR;
import static com.velnonex.pepe.pepe.utils.Constants.SUBCATEGORY_CHILD_GAMES;
import static com.velnonex.pepe.pepe.utils.Constants.SUBCATEGORY_CONCILIATION;
import static com.velnonex.pepe.pepe.utils.Constants.SUBCATEGORY_EVENTS;
import static com.velnonex.pepe.pepe.utils.Constants.SUBCATEGORY_FLOWERS;
import static com.velnonex.pepe.pepe.utils.Constants.SUBCATEGORY_HEALTH;
import static com.velnonex.pepe.pepe.utils.Constants.SUBCATEGORY_HOTELS;
import static com.velnonex.pepe.pepe.utils.Constants.SUBCATEGORY_LIQUOR;
import static com.velnonex.pepe.pepe.utils.Constants.SUBCATEGORY_NOTARY;
import static com.velnonex.pepe.pepe.utils.Constants.SUBCATEGORY_OPTIC;
import static com.velnonex.pepe.pepe.utils.Constants.SUBCATEGORY_PC;
import static com.velnonex.pepe.pepe.utils.Constants.SUBCATEGORY_PLOT;
import static com.velnonex.pepe.pepe.utils.Constants.SUBCATEGORY_REAL_STATE;
import static com.velnonex.pepe.pepe.utils.Constants.SUBCATEGORY_RESTAURANT;
import static com.velnonex.pepe.pepe.utils.Constants.SUBCATEGORY_TOURS;
import static com.velnonex.pepe.pepe.utils.Constants.SUBCATEGORY_TOW;
import static com.velnonex.pepe.pepe.utils.Constants.SUBCATEGORY_VETERINARY;
import static com.velnonex.pepe.pepe.utils.Constants.SUBCATEGORY_WHITE_LINE;

public class ImageUtils {
    /**
     * A string switch calls hashCode on its argument, so category must be non-null or a
     * NullPointerException is thrown.
     */
    public static int getDefaultImageResource(String category){
        // CATEGORY_SUBCATEGORY and CATEGORY_LETTER have no case, so "letter" returns the same
        // drawable as an unknown string.
        switch (category) {
            case CATEGORY_EMERGENCY:
                return R.drawable.ic_sirenagriss_01 ;
            case CATEGORY_PUBLIC_SECTOR:
                return R.drawable.ic_sector_publico_01 ;
            case CATEGORY_PRIVATE_SECTOR:
                return R.drawable.ic_sector_privado_01 ;
            case CATEGORY_NATURAL_PERSON:
                return R.drawable.ic_usuario_01 ;
            case CATEGORY_BACK:
                // The back category gets a left-arrow icon rather than a category picture.
                return R.drawable.ic_keyboard_arrow_left_black_24px ;
            default:
                return R.drawable.ic_emergencia_01 ;
        }
    }

    /**
     * Same non-null rule as above; the emergency ids "e1" and "e2" and the private ids "1" to "19"
     * are all resolved in this one switch.
     */
    public static int getSubcategoryImageResource(String subcategory) {
        switch (subcategory) {
            case SUBCATEGORY_CAR_REPAIR:
                return R.drawable.ic_respuesto_automotor_01;
            // For example "2" selects the events icon and "9" the tow icon; case order does not
            // affect matching because every label is unique.
            case SUBCATEGORY_EVENTS:
                return R.drawable.ic_eventos_01;
            case SUBCATEGORY_CHILD_GAMES:
                return R.drawable.ic_juegos_infantiles_01;
            case SUBCATEGORY_OPTIC:
                return R.drawable.ic_opticas_01;
            case SUBCATEGORY_WHITE_LINE:
                return R.drawable.ic_linea_blanca_01;
            case SUBCATEGORY_CONCILIATION:
                return R.drawable.ic_conciliar_01;
            case SUBCATEGORY_PLOT:
                return R.drawable.ic_impresiones_01;
            case SUBCATEGORY_PC:
                return R.drawable.ic_servico_tecnicos_01;
            case SUBCATEGORY_TOW:
                return R.drawable.ic_grua_01;
            case SUBCATEGORY_RESTAURANT:
                return R.drawable.ic_restaurante_01;
            case SUBCATEGORY_FLOWERS:
                return R.drawable.ic_floreria_01;
            case SUBCATEGORY_HOTELS:
                return R.drawable.ic_hotel_01;
            case SUBCATEGORY_TOURS:
                return R.drawable.ic_tours_01;
            case SUBCATEGORY_REAL_STATE:
                return R.drawable.ic_agente_inmobiliario_01;
            case SUBCATEGORY_NOTARY:
                return R.drawable.ic_notaria_01;
            // The emergency ids sit among the private ones; adding an id equal to an existing case
            // label would not compile.
            case EMERGENCY_SUBCATEGORY_EMERGENCY:
                return R.drawable.ic_police;
            case EMERGENCY_SUBCATEGORY_MEDIA:
                return R.drawable.ic_outline_language_24px;
            case SUBCATEGORY_HEALTH:
                return R.drawable.ic_emergencia_gris;
            case SUBCATEGORY_LIQUOR:
                return R.drawable.ic_liquor;
            case SUBCATEGORY_VETERINARY:
                return R.drawable.ic_veterinarian;
            // SUBCATEGORY_GENERAL ("12") has no case and lands here along with every unknown id,
            // for example "20" or "01".
            default:
                return R.drawable.ic_servicios_generales_01;
        }
    }
}

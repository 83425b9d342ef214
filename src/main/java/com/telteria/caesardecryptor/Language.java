package com.telteria.caesardecryptor;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a language for the dictionary.
 */
public class Language
{

    /**
     * The type how the language is stored.
     */
    private Type type;

    /**
     * The id.
     */
    private String id;

    /**
     * The name. (Which language)
     */
    private String name;

    /**
     * The country of the language. (Variance)
     */
    private String country;

    /**
     * The file name of the language. Only for {@link Type#External}.
     */
    private String fileName;

    /**
     * The resource id of the language. Only for {@link Type#BuildIn}.
     */
    private int resourceId;

    /**
     * The ISO 639 3 letter code.
     */
    private String iso3;

    //==================================================================================================================
    //== Get/Set Methods
    //==================================================================================================================

    public Type getType()
    {
        return type;
    }

    public void setType(Type type)
    {
        this.type = type;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getCountry()
    {
        return country;
    }

    public void setCountry(String country)
    {
        this.country = country;
    }

    public String getFileName()
    {
        return fileName;
    }

    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    public int getResourceId()
    {
        return resourceId;
    }

    public void setResourceId(int resourceId)
    {
        this.resourceId = resourceId;
    }

    public String getIso3()
    {
        return iso3;
    }

    public void setIso3(String iso3)
    {
        this.iso3 = iso3;
    }

    //==================================================================================================================
    //== Private Methods
    //==================================================================================================================

    /**
     * Converts a json object to a language.
     * @param context             The context to find the resource in.
     * @param object              The object.
     * @return                    The created language.
     * @throws JSONException      Json error.
     */
    private static Language fromJSON(Context context, JSONObject object) throws JSONException
    {
        Language language = new Language();

        // The enum is matched by its exact constant name; an unknown "type" value throws
        // IllegalArgumentException rather than JSONException.
        language.setType(Type.valueOf(object.getString("type")));
        language.setId(object.getString("id"));
        language.setName(object.getString("name"));
        language.setCountry(object.getString("country"));

        // Which keys are required depends on the type. BuildIn needs "iso3" and either
        // "resourceName" or "resourceId". External needs "fileName". A missing key throws
        // JSONException. Fields of the other type keep their defaults: null strings and resource
        // id 0. getIdentifier yields 0 when no raw resource of that name exists.
        if (language.getType() == Type.BuildIn)
        {
            // Generated ids change between builds, so the resource is stored by its name
            language.setResourceId(object.has("resourceName")
                    ? context.getResources().getIdentifier(object.getString("resourceName"), "raw", context.getPackageName())
                    : object.getInt("resourceId"));
            language.setIso3(object.getString("iso3"));
        }
        else if (language.getType() == Type.External)
        {
            language.setFileName(object.getString("fileName"));
        }

        return language;
    }

    /**
     * Converts a language to a json object.
     * @param context             The context to find the resource in.
     * @param language            The language.
     * @return                    The object.
     * @throws JSONException      Json error.
     */
    private static JSONObject toJSON(Context context, Language language) throws JSONException
    {
        JSONObject object = new JSONObject();

        // The enum is written through its name, which is what fromJSON passes to Type.valueOf, so
        // renaming a constant makes stored entries unreadable.
        object.put("type", language.getType());
        object.put("id", language.getId());
        object.put("name", language.getName());
        object.put("country", language.getCountry());

        if (language.getType() == Type.BuildIn)
        {
            // The entry name is stored instead of the numeric id so fromJSON can resolve it again
            // in a later build. getResourceEntryName throws Resources.NotFoundException for an id
            // that is not a resource, such as 0.
            object.put("resourceName", context.getResources().getResourceEntryName(language.getResourceId()));
            object.put("iso3", language.getIso3());
        }
        else if (language.getType() == Type.External)
        {
            object.put("fileName", language.getFileName());
        }

        return object;
    }

    /**
     * Converts the provided languages to one json array string.
     * @param context             The context to find the resources in.
     * @param languages           The languages.
     * @return                    The json array string.
     * @throws JSONException      Json error.
     */
    private static String toPreferenceString(Context context, List<Language> languages) throws JSONException
    {
        // The array keeps the list order, so languages read back in the same order.
        JSONArray array = new JSONArray();

        for (Language language : languages)
        {
            array.put(toJSON(context, language));
        }

        return array.toString();
    }

    //==================================================================================================================
    //== Static Methods
    //==================================================================================================================

    /**
     * Initializes the languages on first start.
     * @param context             The context to find the dictionaries in.
     * @param editor              The editor to put them into.
     * @throws JSONException      Json exception.
     */
    public static void setupFirstStart(Context context, SharedPreferences.Editor editor) throws JSONException
    {
        // Entries are only put into the editor. The caller must commit or apply it before
        // getAvailableLanguages or getLanguage can see them.
        List<Language> buildinLanguages = new ArrayList<>();

        buildinLanguages.add(Builder.aLanguage().type(Language.Type.BuildIn)
                .id("Dansk").name("Dansk").country("Danmark").resourceId(R.raw.dansk).iso3("dan").build());
        buildinLanguages.add(Builder.aLanguage().type(Language.Type.BuildIn)
                .id("DeutschD").name("Deutsch").country("Deutschland").resourceId(R.raw.deutsch).iso3("deu").build());
        buildinLanguages.add(Builder.aLanguage().type(Language.Type.BuildIn)
                .id("DeutschD").name("Deutsch").country("Deutschland").resourceId(R.raw.deutsch).iso3("ger").build());
        buildinLanguages.add(Builder.aLanguage().type(Language.Type.BuildIn)
                .id("DeutschS").name("Deutsch").country("Swiss").resourceId(R.raw.swiss).iso3("gsw").build());
        buildinLanguages.add(Builder.aLanguage().type(Language.Type.BuildIn)
                .id("EnglishG").name("English").country("General").resourceId(R.raw.eng_mix).iso3("eng").build());
        buildinLanguages.add(Builder.aLanguage().type(Language.Type.BuildIn)
                .id("EnglishUK").name("English").country("UK").resourceId(R.raw.english_uk).iso3("").build());
        buildinLanguages.add(Builder.aLanguage().type(Language.Type.BuildIn)
                .id("EnglishUS").name("English").country("USA").resourceId(R.raw.english_usa).iso3("").build());
        buildinLanguages.add(Builder.aLanguage().type(Language.Type.BuildIn)
                .id("Espanol").name("Español").country("España").resourceId(R.raw.espanol).iso3("spa").build());
        buildinLanguages.add(Builder.aLanguage().type(Language.Type.BuildIn)
                .id("Francais").name("Français").country("France").resourceId(R.raw.francais).iso3("fra").build());
        buildinLanguages.add(Builder.aLanguage().type(Language.Type.BuildIn)
                .id("Francais").name("Français").country("France").resourceId(R.raw.francais).iso3("fre").build());
        buildinLanguages.add(Builder.aLanguage().type(Language.Type.BuildIn)
                .id("Italiano").name("Italiano").country("Italia").resourceId(R.raw.italiano).iso3("ita").build());
        buildinLanguages.add(Builder.aLanguage().type(Language.Type.BuildIn)
                .id("Nederlandse").name("Nederlandse taal").country("Nederland").resourceId(R.raw.nederlands).iso3("nld").build());
        buildinLanguages.add(Builder.aLanguage().type(Language.Type.BuildIn)
                .id("Nederlandse").name("Nederlandse taal").country("Nederland").resourceId(R.raw.nederlands).iso3("dut").build());
        buildinLanguages.add(Builder.aLanguage().type(Language.Type.BuildIn)
                .id("Norsk").name("Norsk").country("Norge").resourceId(R.raw.norsk).iso3("nor").build());

        // This single JSON array string under "pref_available_languages" is what
        // getAvailableLanguages reads and what addLanguage appends to.
        editor.putString("pref_available_languages", toPreferenceString(context, buildinLanguages));

        // Each case stores an id from the list above. For example, a device locale of German gives
        // "deu", which selects "DeutschD". No case selects "EnglishUK" or "EnglishUS".
        switch(Locale.getDefault().getISO3Language())
        {
            case "dan":
            {
                editor.putString("pref_selected_language", "Dansk");
                break;
            }

            case "deu":
            case "ger":
            {
                editor.putString("pref_selected_language", "DeutschD");
                break;
            }

            case "gsw":
            {
                editor.putString("pref_selected_language", "DeutschS");
                break;
            }

            case "eng":
            {
                editor.putString("pref_selected_language", "EnglishG");
                break;
            }

            case "spa":
            {
                editor.putString("pref_selected_language", "Espanol");
                break;
            }

            case "fra":
            case "fre":
            {
                editor.putString("pref_selected_language", "Francais");
                break;
            }

            case "ita":
            {
                editor.putString("pref_selected_language", "Italiano");
                break;
            }

            case "nld":
            case "dut":
            {
                editor.putString("pref_selected_language", "Nederlandse");
                break;
            }

            case "nor":
            {
                editor.putString("pref_selected_language", "Norsk");
                break;
            }

            // Any code not listed, including an empty one, falls back to "EnglishG".
            default:
            {
                editor.putString("pref_selected_language", "EnglishG");
                break;
            }
        }
    }

    /**
     * Returns all available languages.
     * @param context             The context to get the languages from.
     * @return                    The languages.
     * @throws JSONException      Json exception.
     */
    public static List<Language> getAvailableLanguages(Context context) throws JSONException
    {
        List<Language> languages = new ArrayList<>();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Without a stored value this parses "[]" and returns an empty list. One malformed entry
        // makes the whole call throw.
        JSONArray array = new JSONArray(sharedPreferences.getString("pref_available_languages", "[]"));

        for (int i = 0; i < array.length(); i++)
        {
            languages.add(fromJSON(context, array.getJSONObject(i)));
        }

        return languages;
    }

    /**
     * Returns the language with the provided id.
     * @param context             The context to get the language from.
     * @param id                  The id of the language.
     * @return                    The language.
     * @throws JSONException      Json exception.
     */
    public static Language getLanguage(Context context, String id) throws JSONException
    {
        // The stored list is parsed again on every call. The first entry with a matching id wins,
        // so the earliest of several entries sharing an id is returned.
        for (Language language : getAvailableLanguages(context))
        {
            if (language.getId().equals(id))
            {
                return language;
            }
        }

        // A missing id is reported as JSONException, so callers handle it together with parse
        // errors.
        throw new JSONException("Language not found");
    }

    /**
     * Adds the provided language to the languages.
     * @param context             The context to add the language too.
     * @param language            The language to add.
     * @throws JSONException      Json exception.
     */
    public static void addLanguage(Context context, Language language) throws JSONException
    {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        JSONArray array = new JSONArray(sharedPreferences.getString("pref_available_languages", "[]"));

        // The language is appended without checking whether its id already exists.
        array.put(toJSON(context, language));

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("pref_available_languages", array.toString());
        // apply() writes asynchronously, but the in-memory preferences are updated at once, so an
        // immediate read already sees the new entry.
        editor.apply();
    }

    /**
     * Stores the id of the provided language as the selected language.
     * @param context             The context to select the language in.
     * @param language            The language to select.
     */
    public static void selectLanguage(Context context, Language language)
    {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Only the id is stored. It is not checked against the available languages; getLanguage
        // resolves it later.
        editor.putString("pref_selected_language", language.getId());
        editor.apply();
    }

    //==================================================================================================================
    //== Language Type Enum
    //==================================================================================================================

    /**
     * The type how a language is stored.
     */
    public enum Type
    {
        BuildIn,
        External
    }

    //==================================================================================================================
    //== Builder
    //==================================================================================================================

    /**
     * Used to build new languages for the dictionary.
     */
    public static final class Builder
    {
        /**
         * The type how the language is stored.
         */
        private Type type;

        /**
         * The id.
         */
        private String id;

        /**
         * The name. (Which language)
         */
        private String name;

        /**
         * The country of the language. (Variance)
         */
        private String country;

        /**
         * The file name of the language. Only for {@link Type#External}.
         */
        private String fileName;

        /**
         * The resource id of the language. Only for {@link Type#BuildIn}.
         */
        private int resourceId;

        /**
         * The ISO 639 3 letter code.
         */
        private String iso3;

        private Builder()
        {
        }

        /**
         * The constructor is private, so this is the only way to obtain a builder.
         */
        public static Builder aLanguage()
        {
            return new Builder();
        }

        public Builder type(Type type)
        {
            this.type = type;
            return this;
        }

        public Builder id(String id)
        {
            this.id = id;
            return this;
        }

        public Builder name(String name)
        {
            this.name = name;
            return this;
        }

        public Builder country(String country)
        {
            this.country = country;
            return this;
        }

        public Builder resourceId(int resourceId)
        {
            this.resourceId = resourceId;
            return this;
        }

        public Builder iso3(String iso3)
        {
            this.iso3 = iso3;
            return this;
        }

        public Builder fileName(String fileName)
        {
            this.fileName = fileName;
            return this;
        }

        public Language build()
        {
            // All fields are copied whatever the type. Anything not set stays null, or 0 for the
            // resource id.
            Language language = new Language();
            language.setType(type);
            language.setId(id);
            language.setName(name);
            language.setCountry(country);
            language.setResourceId(resourceId);
            language.setIso3(iso3);
            language.setFileName(fileName);
            return language;
        }
    }
}

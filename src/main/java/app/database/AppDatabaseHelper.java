/*
 * Builds and upgrades the app's single SQLite database file "MCMIDB" through SQLiteOpenHelper,
 * which calls onCreate when the file is first made and onUpgrade when its stored version is below
 * the 2 passed to the constructor. onCreate issues one CREATE TABLE IF NOT EXISTS statement per
 * table, so running it again leaves existing tables and their rows untouched and only adds the
 * tables that are missing. onUpgrade relies on that: it reruns onCreate and then, for databases
 * still at version 1, passes the database to Controller.addTitleColumn. The file name is repeated
 * as a literal in DatabaseBackup, so both places must change together.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import ir.elmevel.mcmi3exam.utils.Controller;

public class AppDatabaseHelper  extends SQLiteOpenHelper {

    public AppDatabaseHelper(Context context)
    {
        // The null factory makes queries return the platform's default cursors. Raising the 2
        // makes SQLiteOpenHelper run onUpgrade once on each existing install, with the stored
        // number as oldVersion.
        super(context, "MCMIDB",null,2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every table here uses INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite never hands out a key
        // again after its row is deleted. Declared lengths such as varchar(1000) are not enforced,
        // because SQLite stores text of any length in these columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_message (" +
                "Id integer PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE," +
                "message text," +
                "siteurl varchar(1000)," +
                "messagetype smallint," +
                "datetime date ," +
                "persianDate varchar(10) ," +
                "was_read Varchar(2)," +
                "imageurl varchar(1000)," +
                "imagepath varchar(1000)," +
                "title varchar(100)" +
                ");");

        // salt has BLOB affinity, so it keeps its bytes only when bound as a byte array. Binding
        // it as a String stores text instead.
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_userinfo (" +
                "Id integer PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE," +
                "phonenumber varchar(20)," +
                "password varchar(4000)," +
                "salt blob," +
                "simID varchar(1000)," +
                "telNumber varchar(1000)," +
                "IMEI  varchar(1000)," +
                "appVersion Varchar(1000)," +
                "appVersion_Code Varchar(1000)," +
                "activationCode Varchar(1000)" +
                ");");

        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_versioninfo (" +
                "Id integer PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE," +
                "versioninfo text," +
                "datetime date ," +
                "appVersion varchar(100) ," +
                "appVersion_Code varchar(100) ," +
                "was_read Varchar(2)" +
                ");");

        // persianDate has INTEGER affinity here, so a numeric string such as '123' is stored as
        // the integer 123, while tbl_message keeps its persianDate as text. datetime is filled by
        // SQLite with the UTC insertion time as 'YYYY-MM-DD HH:MM:SS' text whenever an insert
        // omits it.
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_triable (" +
                " Id integer PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE," +
                "personIdentify integer ," +
                "groupIdentify integer ," +
                "fName varchar(50) ," +
                "lName varchar(50) ," +
                "sex smallint," +
                "age smallint," +
                "married smallint," +
                "education smallint," +
                "sickStatus smallint," +
                "sickPeriod smallint," +
                "jobTitle varchar(50)," +
                "operationPlace varchar(50)," +
                "persianDate int ," +
                "datetime timestamp default current_timestamp" +
                ");");

        // QuestionNo is UNIQUE with DEFAULT 0, so only one row can omit it: a second row without
        // an explicit QuestionNo also gets 0 and fails the UNIQUE constraint.
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_Question (" +
                "  QuestionID         INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE," +
                "  QuestionNo         INTEGER NOT NULL UNIQUE DEFAULT 0," +
                "  QuestionTitle      varchar(255) NOT NULL," +
                "  QuestionMandatory  INTEGER NOT NULL DEFAULT 0" +
                ");");

        // Every score column is NOT NULL DEFAULT 0, so an insert that sets only TriableId and
        // ExamDate yields a header whose scores and ExamComplete are all 0. Each plain column from
        // One to Z has a BR_ counterpart, so a new score means two new columns here. Existing
        // databases also need their own step, since onCreate never alters an existing table.
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_ExamHeader (\n" +
                "  Id            INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE,\n" +
                "  TriableId     INTEGER NOT NULL,\n" +
                "  ExamDate      INTEGER NOT NULL,\n" +
                "  ExamComplete  INTEGER NOT NULL DEFAULT 0,\n" +
                "  One           INTEGER NOT NULL DEFAULT 0,\n" +
                "  TwoA          INTEGER NOT NULL DEFAULT 0,\n" +
                "  TwoB          INTEGER NOT NULL DEFAULT 0,\n" +
                "  Three         INTEGER NOT NULL DEFAULT 0,\n" +
                "  Four          INTEGER NOT NULL DEFAULT 0,\n" +
                "  Five          INTEGER NOT NULL DEFAULT 0,\n" +
                "  SixA          INTEGER NOT NULL DEFAULT 0,\n" +
                "  SixB          INTEGER NOT NULL DEFAULT 0,\n" +
                "  Seven         INTEGER NOT NULL DEFAULT 0,\n" +
                "  EightA        INTEGER NOT NULL DEFAULT 0,\n" +
                "  EightB        INTEGER NOT NULL DEFAULT 0,\n" +
                "  S             INTEGER NOT NULL DEFAULT 0,\n" +
                "  C             INTEGER NOT NULL DEFAULT 0,\n" +
                "  P             INTEGER NOT NULL DEFAULT 0,\n" +
                "  A             INTEGER NOT NULL DEFAULT 0,\n" +
                "  H             INTEGER NOT NULL DEFAULT 0,\n" +
                "  N             INTEGER NOT NULL DEFAULT 0,\n" +
                "  D             INTEGER NOT NULL DEFAULT 0,\n" +
                "  B             INTEGER NOT NULL DEFAULT 0,\n" +
                "  T             INTEGER NOT NULL DEFAULT 0,\n" +
                "  R             INTEGER NOT NULL DEFAULT 0,\n" +
                "  SS            INTEGER NOT NULL DEFAULT 0,\n" +
                "  CC            INTEGER NOT NULL DEFAULT 0,\n" +
                "  PP            INTEGER NOT NULL DEFAULT 0,\n" +
                "  X             INTEGER NOT NULL DEFAULT 0,\n" +
                "  Y             INTEGER NOT NULL DEFAULT 0,\n" +
                "  Z             INTEGER NOT NULL DEFAULT 0,\n" +
                "  V             INTEGER NOT NULL DEFAULT 0,\n" +
                "  BR_One        INTEGER NOT NULL DEFAULT 0,\n" +
                "  BR_TwoA       INTEGER NOT NULL DEFAULT 0,\n" +
                "  BR_TwoB       INTEGER NOT NULL DEFAULT 0,\n" +
                "  BR_Three      INTEGER NOT NULL DEFAULT 0,\n" +
                "  BR_Four       INTEGER NOT NULL DEFAULT 0,\n" +
                "  BR_Five       INTEGER NOT NULL DEFAULT 0,\n" +
                "  BR_SixA       INTEGER NOT NULL DEFAULT 0,\n" +
                "  BR_SixB       INTEGER NOT NULL DEFAULT 0,\n" +
                "  BR_Seven      INTEGER NOT NULL DEFAULT 0,\n" +
                "  BR_EightA     INTEGER NOT NULL DEFAULT 0,\n" +
                "  BR_EightB     INTEGER NOT NULL DEFAULT 0,\n" +
                "  BR_S          INTEGER NOT NULL DEFAULT 0,\n" +
                "  BR_C          INTEGER NOT NULL DEFAULT 0,\n" +
                "  BR_P          INTEGER NOT NULL DEFAULT 0,\n" +
                "  BR_A          INTEGER NOT NULL DEFAULT 0,\n" +
                "  BR_H          INTEGER NOT NULL DEFAULT 0,\n" +
                "  BR_N          INTEGER NOT NULL DEFAULT 0,\n" +
                "  BR_D          INTEGER NOT NULL DEFAULT 0,\n" +
                "  BR_B          INTEGER NOT NULL DEFAULT 0,\n" +
                "  BR_T          INTEGER NOT NULL DEFAULT 0,\n" +
                "  BR_R          INTEGER NOT NULL DEFAULT 0,\n" +
                "  BR_SS         INTEGER NOT NULL DEFAULT 0,\n" +
                "  BR_CC         INTEGER NOT NULL DEFAULT 0,\n" +
                "  BR_PP         INTEGER NOT NULL DEFAULT 0,\n" +
                "  BR_X          INTEGER NOT NULL DEFAULT 0,\n" +
                "  BR_Y          INTEGER NOT NULL DEFAULT 0,\n" +
                "  BR_Z          INTEGER NOT NULL DEFAULT 0,\n" +
                "  \"Datetime\"  timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP\n" +
                ");");

        // Rows point to a question through QuestionId and to a header through ExamHeaderId, but no
        // FOREIGN KEY clause is declared. SQLite therefore accepts ids that match no row and keeps
        // detail rows after their header is deleted, so callers must keep these links consistent.
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_ExamDetail (\n" +
                "  Id            INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE,\n" +
                "  QuestionId    INTEGER NOT NULL,\n" +
                "  Answer        INTEGER NOT NULL DEFAULT 0,\n" +
                "  ExamHeaderId  INTEGER NOT NULL,\n" +
                "  \"DateTime\"    timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP\n" +
                ");");

        // GroupInfoStatus starts at 1 and DeleteStatus at 0 when an insert omits them. Neither has
        // a CHECK, so any integer is stored.
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_tblGroupInfo (" +
                "  GroupInfoID      INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE," +
                "  GroupInfoNo      INTEGER NOT NULL DEFAULT 0," +
                "  GroupInfoName    varchar(50) NOT NULL," +
                "  GroupInfoStatus  INTEGER NOT NULL DEFAULT 1," +
                "  DeleteStatus     INTEGER NOT NULL DEFAULT 0," +
                "  \"Datetime\"     timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP" +
                ");");

        // Only SEX_ID, RAW_SCORE and Five are NOT NULL, so readers must expect NULL in every other
        // score column. No UNIQUE constraint covers SEX_ID with RAW_SCORE, so duplicate pairs are
        // accepted.
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_ScoreConversion (" +
                "  SCORE_ID        INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE," +
                "  SEX_ID          smallint NOT NULL," +
                "  RAW_SCORE       smallint NOT NULL," +
                "  One             smallint," +
                "  TwoA            smallint," +
                "  TwoB            smallint," +
                "  Three           smallint," +
                "  Four            smallint," +
                "  Five            smallint NOT NULL," +
                "  SixA            smallint," +
                "  SixB            smallint," +
                "  Seven           smallint," +
                "  EightA          smallint," +
                "  EightB          smallint," +

                "  S               smallint," +
                "  C               smallint," +
                "  P               smallint," +
                "  A               smallint," +
                "  H               smallint," +
                "  N               smallint," +
                "  D               smallint," +
                "  B               smallint," +
                "  T               smallint," +
                "  R               smallint," +
                "  SS              smallint," +
                "  CC              smallint," +
                "  PP              smallint," +
                "  Y               smallint," +
                "  Z               smallint," +
                "  FX_SCORE        smallint," +
                "  TX_SCORE        smallint," +
                "  BR              smallint" +
                ");");

        // Each row stores a from/to pair of raw values and one XScore value, all defaulting to 0.
        // tbl_HalfCorrectionXScore below has the same shape under its own column prefix.
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_CorrectionXScore (" +
                "  CorrectionId                 INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE," +
                "  Correction_FromRawXScore     smallint NOT NULL DEFAULT 0," +
                "  Correction_ToRawXScore       smallint NOT NULL DEFAULT 0," +
                "  Correction_XScore            smallint NOT NULL DEFAULT 0," +
                "  \"Datetime\"                 timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP" +
                ");");

        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_HalfCorrectionXScore (" +
                "  HalfCorrectionId                 INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE," +
                "  HalfCorrection_FromRawXScore     smallint NOT NULL DEFAULT 0," +
                "  HalfCorrection_ToRawXScore       smallint NOT NULL DEFAULT 0," +
                "  HalfCorrection_XScore            smallint NOT NULL DEFAULT 0," +
                "  \"Datetime\"                     timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP" +
                ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Rerunning onCreate creates any table absent from the older schema and skips those
        // already present. It adds no columns to existing tables.
        onCreate(db);

        // Only a database stored at version 1 goes through Controller.addTitleColumn. The call
        // comes after onCreate, so it sees every table of the current schema.
        if (oldVersion == 1){
            Controller.addTitleColumn(db);
        }
    }
}

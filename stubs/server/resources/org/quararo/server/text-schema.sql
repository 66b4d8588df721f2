-- Texts server stand-in: schema of one text's SQLite file <id>.db, as the app reads it (org.quararo.db.SutraDBHelper).
-- The server runs this before texts/<id>.sql. Every read text column is NOT NULL.
PRAGMA user_version = 1;

CREATE TABLE head (
  _id          INTEGER PRIMARY KEY,
  sutraId      INTEGER NOT NULL DEFAULT 0,
  parentHeadId INTEGER NOT NULL,             -- -1 for the root head
  name         TEXT NOT NULL DEFAULT '',
  n            TEXT NOT NULL,                -- depth: '1' root, '2', '3', ...
  lv           TEXT NOT NULL DEFAULT '',     -- outline label: '1', '1.2', '1.2.3'
  bo TEXT NOT NULL DEFAULT '', en TEXT NOT NULL DEFAULT '', tw TEXT NOT NULL DEFAULT '',
  cn TEXT NOT NULL DEFAULT '', t  TEXT NOT NULL DEFAULT ''
);

CREATE TABLE pb (
  _id         INTEGER PRIMARY KEY,
  headId      INTEGER NOT NULL,
  bampoLewuId INTEGER NOT NULL DEFAULT 0,
  pbName      TEXT NOT NULL,
  orderNumber INTEGER NOT NULL
);

CREATE TABLE sutra_voltext_data (
  _id         INTEGER PRIMARY KEY,
  pbId        INTEGER NOT NULL,
  headId      INTEGER NOT NULL DEFAULT 0,
  bampoLewuId INTEGER NOT NULL DEFAULT 0,
  type        TEXT NOT NULL DEFAULT '',
  text        TEXT NOT NULL
);

CREATE TABLE kdb (name TEXT NOT NULL);

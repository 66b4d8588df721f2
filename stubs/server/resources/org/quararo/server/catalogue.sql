-- Texts server stand-in: the server's catalogue: collections, their divisions or volumes, the texts in each (with the
-- server's version time of each text's file) and the bibliography, one row per field.
-- A text's names, first and last page come from its own file (texts/<id>.sql).

CREATE TABLE kdb (
  key TEXT PRIMARY KEY,
  bo TEXT NOT NULL, cn TEXT NOT NULL, en TEXT NOT NULL, tw TEXT NOT NULL, t TEXT NOT NULL
);

CREATE TABLE division (
  id   TEXT PRIMARY KEY,
  kdb  TEXT NOT NULL,
  type TEXT NOT NULL,                        -- 'division' or 'vol'
  n    TEXT NOT NULL,                        -- order within the collection
  bo TEXT NOT NULL, cn TEXT NOT NULL, en TEXT NOT NULL, tw TEXT NOT NULL, t TEXT NOT NULL
);

CREATE TABLE sutra (
  id       TEXT PRIMARY KEY,                 -- also the name of texts/<id>.sql
  kdb      TEXT NOT NULL,
  division TEXT NOT NULL,
  time     INTEGER NOT NULL                  -- version of the text's file, epoch ms
);

CREATE TABLE bibliography (
  sutra TEXT NOT NULL,
  field TEXT NOT NULL,                       -- a field name of org.quararo.bean.Bibliography
  value TEXT NOT NULL
);

INSERT INTO kdb (key, bo, cn, en, tw, t) VALUES
  ('degekangyur', 'སྡེ་དགེ་བཀའ་འགྱུར།', '德格甘珠尔', 'Derge Kangyur', '德格甘珠爾', 'sde dge bka'' ''gyur'),
  ('qianlong', 'ཆན་ལུང་བཀའ་འགྱུར།', '乾隆大藏经', 'Qianlong Canon', '乾隆大藏經', 'Qianlong');

-- Derge is divided by subject, Qianlong by volume.
INSERT INTO division (id, kdb, type, n, bo, cn, en, tw, t) VALUES
  ('degekangyur-1', 'degekangyur', 'division', '1', 'འདུལ་བ།', '律部', 'Discipline', '律部', '''dul ba'),
  ('degekangyur-2', 'degekangyur', 'division', '2', 'མདོ་སྡེ།', '经部', 'Sutras', '經部', 'mdo sde'),
  ('qianlong-1', 'qianlong', 'vol', '1', 'པོད་དང་པོ།', '第一册', 'Volume 1', '第一冊', 'Vol. 1');

INSERT INTO sutra (id, kdb, division, time) VALUES
  ('D0001', 'degekangyur', 'degekangyur-1', 1704110400000),
  ('D0002', 'degekangyur', 'degekangyur-2', 1706788800000),
  ('Q0001', 'qianlong', 'qianlong-1', 1709294400000);

INSERT INTO bibliography (sutra, field, value) VALUES
  ('D0001', 'sutraid', 'D0001'),
  ('D0001', 'classification', 'Discipline'),
  ('D0001', 'vol', '1'),
  ('D0001', 'page', '1b-4a'),
  ('D0001', 'tname', 'མདོ་དཔེ་མཚོན།'),
  ('D0001', 'wylie', 'mdo dpe mtshon'),
  ('D0001', 'cname', '範例經'),
  ('D0001', 'enname', 'The Sample Sutra'),
  ('D0001', 'subject', 'A short sample text for the reader'),
  ('D0001', 'translator', 'Sample Translator'),
  ('D0001', 'bampo', 'བམ་པོ་གཉིས།'),
  ('D0001', 'bampo_num', '2'),
  ('D0001', 'toc', 'ལེའུ་དང་པོ། ལེའུ་གཉིས་པ།'),
  ('D0002', 'sutraid', 'D0002'),
  ('D0002', 'classification', 'Sutras'),
  ('D0002', 'vol', '2'),
  ('D0002', 'page', '1b-2a'),
  ('D0002', 'tname', 'བྱང་ཆུབ་སེམས་ཀྱི་མདོ།'),
  ('D0002', 'wylie', 'byang chub sems kyi mdo'),
  ('D0002', 'cname', '菩提心經'),
  ('D0002', 'enname', 'The Sutra of the Awakened Mind'),
  ('D0002', 'author', 'Sample Author'),
  ('D0002', 'translator', 'Sample Translator'),
  ('D0002', 'sloka', '12'),
  ('Q0001', 'sutraid', 'Q0001'),
  ('Q0001', 'classification', '經集'),
  ('Q0001', 'vol', '1'),
  ('Q0001', 'page', '1a-2b'),
  ('Q0001', 'cname', '範例經'),
  ('Q0001', 'pinyin', 'Fanli jing'),
  ('Q0001', 'enname', 'The Sample Sutra (Chinese)'),
  ('Q0001', 'zh_trans_name', '範例譯者'),
  ('Q0001', 'translator', '範例譯者'),
  ('Q0001', 'bo_edition_sutraid', 'D0001'),
  ('Q0001', 'bo_edition_name', 'མདོ་དཔེ་མཚོན།'),
  ('Q0001', 'subject', '閱讀器範例經文');

-- D0002, Derge Kangyur stand-in (Tibetan face): a root head with one chapter and two pages.
INSERT INTO kdb (name) VALUES ('degekangyur');

INSERT INTO head (_id, sutraId, parentHeadId, name, n, lv, bo, en, tw, cn, t) VALUES
  (1, 2, -1, 'byang chub sems kyi mdo', '1', '1', 'བྱང་ཆུབ་སེམས་ཀྱི་མདོ།', 'The Sutra of the Awakened Mind', '菩提心經', '菩提心经', 'byang chub sems kyi mdo'),
  (2, 2, 1, 'le''u dang po', '2', '1.1', 'ལེའུ་དང་པོ།', 'Chapter One', '第一品', '第一品', 'le''u dang po');

INSERT INTO pb (_id, headId, bampoLewuId, pbName, orderNumber) VALUES
  (1, 2, 1, '1b', 1),
  (2, 2, 1, '2a', 2);

INSERT INTO sutra_voltext_data (_id, pbId, headId, bampoLewuId, type, text) VALUES
  (1, 1, 2, 1, 'text',
   '<htitle>ལེའུ་དང་པོ།</htitle><jp>1b</jp><span class="pm pmentry">༄༅།</span>བྱང་ཆུབ་སེམས་ནི་སེམས་ཅན་ཐམས་ཅད་ཀྱི་དོན་དུ་སངས་རྒྱས་ཐོབ་པར་འདོད་པའོ།<span class="p end"></span>'),
  (2, 2, 2, 1, 'text',
   'ཆོས་འདི་<span class="note pop" data-info="ལྷ་ས། ཆོས་ཀྱི་" data-simg="images/D0002/note-1-s.png" data-bimg="images/D0002/note-1-b.png" data-type="variant">ཆོས་</span>ཉན་པ་རྣམས་དགའ་བར་གྱུར་ཏོ། བྱང་ཆུབ་སེམས་ཀྱི་མདོ་རྫོགས་སོ།<span class="p end"></span>');
